/*
 * Reads the plugin's three settings through the static Main.get instance, so Main.get must be set
 * before any call. Each getter first checks that its key exists. When the key is absent, the
 * getter broadcasts a red notice to the server and returns false or 0 in its place.
 */
package me.thecode.lying_items;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Config {
    /**
     * Copies the defaults bundled with the plugin into the loaded config and saves it, so keys
     * absent from the saved file get their default values. Main calls this before
     * Database.initalize, which may read the disappear time.
     */
    public static void initalize(){
        Main.get.getConfig().options().copyDefaults(true);
        Main.get.saveConfig();
    }
    public static boolean is_collect_items_when_the_player_is_sneaking_enabled(){
        if(Main.get.getConfig().contains("collect_items_when_the_player_is_sneaking")){
            return Main.get.getConfig().getBoolean("collect_items_when_the_player_is_sneaking");
        }else{
            Bukkit.broadcastMessage(ChatColor.RED+"No entry found \"collect_items_when_the_player_is_sneaking\" in config.yml file");
            return false;
        }
    }
    public static boolean is_inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking_enabled(){
        if(Main.get.getConfig().contains("inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking")){
            return Main.get.getConfig().getBoolean("inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking");
        }else{
            Bukkit.broadcastMessage(ChatColor.RED+"No entry found \"inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking\" in config.yml file");
            return false;
        }
    }
    /**
     * Returns 0 when the key is missing. ItemPhysic runs the countdown for any value above -1, so
     * with 0 a new lying item is removed on the next one-second tick.
     */
    public static int get_the_time_after_which_the_item_disappears_in_seconds(){
        if(Main.get.getConfig().contains("the_time_after_which_the_item_disappears_in_seconds")){
            return Main.get.getConfig().getInt("the_time_after_which_the_item_disappears_in_seconds");
        }else{
            Bukkit.broadcastMessage(ChatColor.RED+"No entry found \"the_time_after_which_the_item_disappears_in_seconds\" in config.yml file");
            return 0;
        }
    }
}
