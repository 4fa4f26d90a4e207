// Stand-in for the server's API (see README): the one server's worlds, plugin manager, scheduler and console.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final List<World> worlds = new ArrayList<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final CommandSender console = message -> System.out.println(message);
    public static PluginManager getPluginManager(){
        return pluginManager;
    }
    public static BukkitScheduler getScheduler(){
        return scheduler;
    }
    public static CommandSender getConsoleSender(){
        return console;
    }
    /**
     * The server's own list: it adds its worlds here.
     */
    public static List<World> getWorlds(){
        return worlds;
    }
    /**
     * Null when no world holds the entity.
     */
    public static Entity getEntity(UUID uniqueId){
        for(World world : worlds){
            for(Entity entity : world.getEntities()){
                if(entity.getUniqueId().equals(uniqueId)) return entity;
            }
        }
        return null;
    }
    public static void broadcastMessage(String message){
        for(World world : worlds){
            for(Entity entity : world.getEntities()){
                if(entity instanceof Player player) player.sendMessage(message);
            }
        }
        console.sendMessage(message);
    }
}
