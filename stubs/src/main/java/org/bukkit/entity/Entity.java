// Stand-in for the server's API (see README): an entity in a world, with a box of its type's size.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;

public class Entity {
    private final EntityType type;
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    public Entity(EntityType type, Location location){
        this.type = type;
        this.location = location.clone();
    }
    public EntityType getType(){
        return type;
    }
    public UUID getUniqueId(){
        return uniqueId;
    }
    public Location getLocation(){
        return location.clone();
    }
    public void teleport(Location location){
        this.location = location.clone();
    }
    public boolean isOnGround(){
        // Only the block under the location decides here, while the server reports the on-ground
        // flag set by its physics.
        Material below = location.getWorld().getBlockAt(location).getRelative(0, -1, 0).getType();
        return !List.of(Material.AIR, Material.CAVE_AIR, Material.VOID_AIR, Material.WATER, Material.LAVA).contains(below);
    }
    public void remove(){
        location.getWorld().removeEntity(this);
    }
    /**
     * The other entities whose boxes touch this entity's box grown by x, y and z.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z){
        List<Entity> nearby = new ArrayList<>();
        for(Entity other : location.getWorld().getEntities()){
            double reach = (type.width + other.type.width) / 2;
            if(other != this && Math.abs(other.location.getX() - location.getX()) <= reach + x && Math.abs(other.location.getZ() - location.getZ()) <= reach + z
                    && other.location.getY() <= location.getY() + type.height + y && other.location.getY() + other.type.height >= location.getY() - y){
                nearby.add(other);
            }
        }
        return nearby;
    }
    @Override
    public String toString(){
        return uniqueId + " " + type + " at " + location;
    }
}
