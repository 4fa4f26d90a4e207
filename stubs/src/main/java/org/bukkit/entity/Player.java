// Stand-in for the server's API (see README): a player; what it is told or hears is printed.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    public Player(String name, Location location){
        super(EntityType.PLAYER, location);
        this.name = name;
    }
    public String getName(){
        return name;
    }
    public PlayerInventory getInventory(){
        return inventory;
    }
    public GameMode getGameMode(){
        return gameMode;
    }
    public void setGameMode(GameMode gameMode){
        this.gameMode = gameMode;
    }
    public boolean isSneaking(){
        return sneaking;
    }
    public void setSneaking(boolean sneaking){
        this.sneaking = sneaking;
    }
    /**
     * Location, category, volume and pitch are ignored here; the server uses them to play the
     * sound at that spot.
     */
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch){
        System.out.println(name + " hears " + sound);
    }
    @Override
    public void sendMessage(String message){
        System.out.println("to " + name + ": " + message);
    }
    @Override
    public String toString(){
        return super.toString() + " " + name + " " + gameMode + (sneaking ? " sneaking " : " ") + inventory;
    }
}
