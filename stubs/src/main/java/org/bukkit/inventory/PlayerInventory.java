// Stand-in for the server's API (see README): a player's 36 slots, stacks of up to 64.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    public ItemStack[] getContents(){
        return contents.clone();
    }
    /**
     * -1 when no slot is empty.
     */
    public int firstEmpty(){
        return Arrays.asList(contents).indexOf(null);
    }
    /**
     * Fills the stacks of the same material first, then empty slots; what does not fit is lost.
     */
    public void addItem(ItemStack... items){
        for(ItemStack item : items){
            int left = item.getAmount();
            for(int pass = 0; pass < 2; pass++){
                for(int i = 0; i < contents.length && left > 0; i++){
                    if(pass == 1 && contents[i] == null) contents[i] = new ItemStack(item.getType(), 0);
                    if(contents[i] != null && contents[i].getType() == item.getType()){
                        int moved = Math.min(left, 64 - contents[i].getAmount());
                        contents[i].setAmount(contents[i].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
        }
    }
    @Override
    public String toString(){
        return Arrays.stream(contents).filter(Objects::nonNull).toList().toString();
    }
}
