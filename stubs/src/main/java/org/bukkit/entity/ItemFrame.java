// Stand-in for the server's API (see README): an item frame, which holds a single item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Rotation;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Entity {
    private ItemStack item = new ItemStack(Material.AIR, 1);
    private boolean visible = true, fixed;
    private Rotation rotation = Rotation.NONE;
    private BlockFace facing = BlockFace.SOUTH;
    public ItemFrame(Location location){
        super(EntityType.ITEM_FRAME, location);
    }
    public ItemStack getItem(){
        return item.clone();
    }
    /**
     * playSound is ignored here; when it is true, the server plays the frame's add-item sound.
     */
    public void setItem(ItemStack item, boolean playSound){
        this.item = item.clone();
        this.item.setAmount(1);
    }
    public boolean isVisible(){
        return visible;
    }
    public void setVisible(boolean visible){
        this.visible = visible;
    }
    public boolean isFixed(){
        return fixed;
    }
    public void setFixed(boolean fixed){
        this.fixed = fixed;
    }
    public void setRotation(Rotation rotation){
        this.rotation = rotation;
    }
    public BlockFace getFacing(){
        return facing;
    }
    public void setFacingDirection(BlockFace facing){
        this.facing = facing;
    }
    @Override
    public String toString(){
        return super.toString() + " " + item + (visible ? " visible" : " invisible") + (fixed ? " fixed " : " not fixed ") + rotation + " facing " + facing;
    }
}
