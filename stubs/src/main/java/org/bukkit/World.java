// Stand-in for the server's API (see README): a flat world, stone at y <= 0 and air above, unless a block is set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /**
     * A copy, so callers may spawn and remove entities while they loop.
     */
    public List<Entity> getEntities(){
        return new ArrayList<>(entities);
    }
    public Block getBlockAt(Location location){
        return new Block(blocks, (int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
    }
    public Entity spawnEntity(Location location, EntityType type){
        return addEntity(type == EntityType.ITEM_FRAME ? new ItemFrame(location) : new Entity(type, location));
    }
    public Item dropItem(Location location, ItemStack itemStack){
        return addEntity(new Item(location, itemStack));
    }
    public void loadChunk(Chunk chunk){
        // The flat world keeps every chunk loaded.
    }
    public <T extends Entity> T addEntity(T entity){
        entities.add(entity);
        return entity;
    }
    public void removeEntity(Entity entity){
        entities.remove(entity);
    }
}
