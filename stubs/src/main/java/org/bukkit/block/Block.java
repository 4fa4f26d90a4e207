// Stand-in for the server's API (see README): one block of a world.
package org.bukkit.block;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public class Block {
    private final Map<List<Integer>, Material> blocks;
    private final int x, y, z;
    public Block(Map<List<Integer>, Material> blocks, int x, int y, int z){
        this.blocks = blocks;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public Material getType(){
        return blocks.getOrDefault(List.of(x, y, z), y <= 0 ? Material.STONE : Material.AIR);
    }
    public void setType(Material type){
        // Stores the type with no block updates, while Bukkit's setType applies physics by
        // default.
        blocks.put(List.of(x, y, z), type);
    }
    public Block getRelative(int x, int y, int z){
        return new Block(blocks, this.x + x, this.y + y, this.z + z);
    }
}
