/*
 * Holds two fixed material lists read by ItemPhysic's conversion task. The first lists item types
 * that stay dropped while a villager is within 5 blocks. The second lists blocks inside which a
 * dropped item is not turned into a lying item.
 */
package me.thecode.lying_items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public class MaterialGroups {

    /**
     * Compared with the dropped stack's own type, not with any block.
     */
    public static final List<Material> likedByVillagers = new ArrayList<>(Arrays.asList(Material.BREAD, Material.CARROT, Material.POTATO, Material.BEETROOT, Material.WHEAT, Material.WHEAT_SEEDS, Material.BEETROOT_SEEDS, Material.BONE_MEAL));

    /**
     * Compared with the block the item's location lies in, not the block below it. So the hopper
     * entry here works alongside ItemPhysic's separate hopper check beneath the item.
     */
    public static final List<Material> bugged = new ArrayList<>(Arrays.asList(
            //Liquid
            Material.WATER,
            //Some sort of container
            Material.CAULDRON,
            //Hopper
            Material.HOPPER,
            //Blocks with special behavior
            Material.COMPOSTER, Material.LECTERN, Material.FARMLAND, Material.SOUL_SAND,
            //GUI blocks
            Material.CHEST, Material.TRAPPED_CHEST, Material.ENCHANTING_TABLE, Material.END_PORTAL_FRAME, Material.ENDER_CHEST, Material.ANVIL, Material.CHIPPED_ANVIL, Material.DAMAGED_ANVIL,
            //Blocks
            Material.GRASS_PATH, Material.DRAGON_HEAD, Material.CREEPER_HEAD, Material.ZOMBIE_HEAD, Material.PLAYER_HEAD, Material.SKELETON_SKULL, Material.WITHER_SKELETON_SKULL, Material.STONECUTTER, Material.LANTERN, Material.SOUL_LANTERN, Material.CAMPFIRE, Material.SOUL_CAMPFIRE,
            //Redstone
            Material.REPEATER, Material.COMPARATOR, Material.DAYLIGHT_DETECTOR,
            //Brewing stand
            Material.BREWING_STAND, Material.SNOW));
}
