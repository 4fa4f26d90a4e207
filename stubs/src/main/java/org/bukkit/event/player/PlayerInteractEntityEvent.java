// Stand-in for the server's API (see README): a player right-clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent extends PlayerEvent {
    private final Entity rightClicked;
    public PlayerInteractEntityEvent(Player player, Entity rightClicked){
        super(player);
        this.rightClicked = rightClicked;
    }
    public Entity getRightClicked(){
        return rightClicked;
    }
}
