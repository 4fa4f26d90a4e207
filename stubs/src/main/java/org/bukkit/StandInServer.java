// Stand-in for the server (see README): loads the plugins in plugins/, ticks, and takes console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    /**
     * Runs ticks: the scheduler's due tasks, then every dropped item that is not on the ground falls
     * one block.
     */
    public static void tick(int ticks){
        for(int i = 0; i < ticks; i++){
            Bukkit.getScheduler().tick();
            for(World world : Bukkit.getWorlds()){
                for(Entity entity : world.getEntities()){
                    // Items drop a whole block per tick here, while the server's gravity moves
                    // them only a fraction of a block per tick.
                    if(entity instanceof Item && !entity.isOnGround()) entity.teleport(entity.getLocation().add(0, -1, 0));
                }
            }
        }
    }
    public static void main(String[] args) throws Exception {
        World world = new World();
        Bukkit.getWorlds().add(world);
        PluginManager manager = Bukkit.getPluginManager();
        List<JavaPlugin> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for(File jar : jars == null ? new File[0] : jars) plugins.add(JavaPlugin.load(jar));
        plugins.forEach(manager::enablePlugin);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ){
            String[] words = line.trim().split(" +");
            try{
                switch(words[0]){
                    // A player is only added to the world here; the server fires PlayerJoinEvent
                    // when a player joins.
                    case "player" -> world.addEntity(new Player(words[1], at(world, words, 2)));
                    case "move" -> {
                        player(world, words[1]).teleport(at(world, words, 2));
                        manager.callEvent(new PlayerMoveEvent(player(world, words[1])));
                    }
                    case "sneak" -> {
                        manager.callEvent(new PlayerToggleSneakEvent(player(world, words[1]), words[2].equals("on")));
                        player(world, words[1]).setSneaking(words[2].equals("on"));
                    }
                    case "click" -> manager.callEvent(new PlayerInteractEntityEvent(player(world, words[1]), Objects.requireNonNull(Bukkit.getEntity(UUID.fromString(words[2])))));
                    case "gamemode" -> player(world, words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                    case "give" -> player(world, words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
                    case "drop" -> world.dropItem(at(world, words, 3), new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2])));
                    case "spawn" -> world.spawnEntity(at(world, words, 2), EntityType.valueOf(words[1].toUpperCase()));
                    case "block" -> world.getBlockAt(at(world, words, 1)).setType(Material.valueOf(words[4].toUpperCase()));
                    case "tick" -> tick(Integer.parseInt(words[1]));
                    case "list" -> world.getEntities().forEach(System.out::println);
                    case "reload" -> {
                        plugins.forEach(manager::disablePlugin);
                        plugins.forEach(manager::enablePlugin);
                    }
                    default -> System.out.println("Unknown command: " + line);
                }
            }catch (RuntimeException e){
                System.out.println("Malformed command: " + line + " (" + e + ")");
            }
        }
        plugins.forEach(manager::disablePlugin);
    }
    private static Location at(World world, String[] words, int first){
        return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }
    private static Player player(World world, String name){
        return (Player) world.getEntities().stream().filter(entity -> entity instanceof Player player && player.getName().equals(name)).findFirst().orElseThrow();
    }
}
