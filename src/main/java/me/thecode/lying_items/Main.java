/*
 * Plugin entry point that starts the parts in a fixed order. It stores the instance in get, checks
 * for updates, writes the config defaults, opens the database, starts the repeating tasks and
 * registers the listener. Config and Database both read through get, and the database column
 * upgrade reads the config, so this order matters. On disable it closes the database and cancels
 * the tasks.
 */
package me.thecode.lying_items;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static final String pluginName = "LyingItems";
    /**
     * Shared with ItemPhysic, which uses it to pick a random frame rotation.
     */
    public static Random random = new Random();
    //When changing the version, also change the version in the file read by the update check.
    private static final String version = "2.0";
    public static Main get;
    @Override
    public void onEnable() {
        get = this;
        checkUpdate();
        Config.initalize();
        Database.initalize();
        ItemPhysic.start(this);
        Bukkit.getPluginManager().registerEvents(new ItemPhysic(), this);
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"["+pluginName+"] plugin has been enabled!");
    }
    @Override
    public void onDisable() {
        Database.stop();
        Bukkit.getScheduler().cancelTasks(this);
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED+"["+pluginName+"] plugin has been disabled!");
    }
    private static void checkUpdate(){
        try (InputStream urlStream = new URL("https://updates.example/SpigotProjectsVersions/main/SpigotPluginLyingItems.txt").openStream();
             BufferedInputStream bufferedStream = new BufferedInputStream(urlStream)) {
            // Compares the trimmed remote text with the version constant. Any difference counts as
            // newer, not only a higher number.
            String current_version = new String(bufferedStream.readAllBytes());
            if(!version.equals(current_version.trim())){
                Bukkit.getConsoleSender().sendMessage(""+ChatColor.RED+ChatColor.BOLD+"--> A newer version of the plugin is available! Check: https://dev.bukkit.org/projects/lying-items/files");
                // The player broadcast is scheduled one tick later. The fetch runs during
                // onEnable, and if it fails only a stack trace is printed and enabling continues.
                Bukkit.getScheduler().runTaskLater(get, ()-> Bukkit.broadcastMessage(""+ChatColor.RED+ChatColor.BOLD+"--> A newer version of the plugin is available! Check: https://dev.bukkit.org/projects/lying-items/files"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
