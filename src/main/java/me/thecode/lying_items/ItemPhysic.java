/*
 * Turns dropped items resting on the ground into invisible, fixed item frames that face up and
 * show the item, and turns them back into stacks on demand. The true amount and the remaining
 * lifetime live in Database, keyed by the frame UUID. A frame counts as a lying item only while
 * its row exists, so every removal path both unregisters the row and removes the frame. start
 * schedules the repeating conversion, countdown and chunk tasks. The handlers give the stack to a
 * player on right-click, on starting to sneak, or on moving while sneaking, but only when the
 * player has an empty slot.
 */
package me.thecode.lying_items;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Rotation;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as a listener in Main.onEnable. The instance holds no state; everything about lying
 * items is read from Database.
 */
public class ItemPhysic implements Listener {

    /**
     * Three repeating tasks scan every entity in every loaded world: conversion every 5 ticks, the
     * countdown every 20 ticks (one second), and the chunk loading every 100 ticks.
     */
    public static void start(Main plugin){
        //Turn dropped items on the ground into lying items and drop floating lying items again.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Runs on the main thread and visits every loaded entity. Only item frames trigger a
            // database lookup, because the type test short-circuits the condition.
            for(World world : Bukkit.getWorlds()){
                for(Entity entity : world.getEntities()){
                    //If a lying item is floating, we remove it and throw it on the ground.
                    if(entity.getType().equals(EntityType.ITEM_FRAME) && Database.isLyingItem(entity.getUniqueId().toString()) && (world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.AIR) || world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.CAVE_AIR) || world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.VOID_AIR) || world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.WATER) || world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.LAVA))){
                        ItemFrame itemFrame = (ItemFrame) entity;
                        ItemStack itemStack = itemFrame.getItem();
                        // The amount comes from the row, not from the frame's item. For example,
                        // itemsCount 37 drops a stack of 37.
                        itemStack.setAmount(Database.getLyingItemsCount(itemFrame.getUniqueId().toString()));
                        world.dropItem(entity.getLocation().clone().add(0.5, 0,0.5), itemStack);
                        //In this case, it is no longer an lying item.
                        Database.unregisterLyingItem(itemFrame.getUniqueId().toString());
                        //We remove it.
                        itemFrame.remove();
                    }
                    //If the entity on the ground.
                    if(entity.getType().equals(EntityType.DROPPED_ITEM) && entity.isOnGround()) {
                        // Apart from the hopper, which is tested below the item, these checks use
                        // the block the item's location lies in, such as a slab or stair the item
                        // rests inside.
                        Item item = (Item) entity;
                        //Ignore items on blocks where lying items do not work well
                        if(
                                //Hopper.
                                world.getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType().equals(Material.HOPPER)||
                                //Some minecraft bugged ids.
                                MaterialGroups.bugged.contains(world.getBlockAt(entity.getLocation()).getType())||
                                //Stairs all types
                                Tag.STAIRS.isTagged(world.getBlockAt(entity.getLocation()).getType())||
                                //Slabs all types
                                Tag.SLABS.isTagged(world.getBlockAt(entity.getLocation()).getType())||
                                //Walls all types
                                Tag.WALLS.isTagged(world.getBlockAt(entity.getLocation()).getType())||
                                //Pressure plates all types
                                Tag.PRESSURE_PLATES.isTagged(world.getBlockAt(entity.getLocation()).getType())
                        ){
                            continue;
                        }
                        //Ignore villager liked items if there is a villager nearby
                        if(MaterialGroups.likedByVillagers.contains(item.getItemStack().getType())){
                            // Scans a box 5 blocks out in each direction. An item near a villager
                            // stays a dropped item and is tested again every 5 ticks until no
                            // villager is near.
                            boolean beAVillagerNearby = false;
                            for(Entity scanEntity: entity.getNearbyEntities(5, 5, 5)){
                                if(scanEntity.getType().equals(EntityType.VILLAGER)){
                                    beAVillagerNearby = true;
                                    break;
                                }
                            }
                            if(beAVillagerNearby){
                                continue;
                            }
                        }
                        //Ignore piglin loved items if there is a piglin nearby
                        if(Tag.ITEMS_PIGLIN_LOVED.isTagged(item.getItemStack().getType())){
                            // Same 5-block scan as above, for piglins and the items tagged as
                            // piglin-loved.
                            boolean bePiglinNearby = false;
                            for(Entity scanEntity: entity.getNearbyEntities(5, 5, 5)){
                                if(scanEntity.getType().equals(EntityType.PIGLIN)){
                                    bePiglinNearby = true;
                                    break;
                                }
                            }
                            if(bePiglinNearby){
                                continue;
                            }
                        }

                        // The frame spawns at the item's exact location and takes a clone of the
                        // whole stack. The amount is also stored in the row, and pickups read it
                        // from there.
                        ItemFrame itemFrame = (ItemFrame) world.spawnEntity(entity.getLocation(), EntityType.ITEM_FRAME);
                        itemFrame.setItem(item.getItemStack().clone(), false);
                        //Hide item frame
                        itemFrame.setVisible(false);
                        //Fix the frame so it cannot be broken or changed.
                        itemFrame.setFixed(true);
                        //Random position of the item.
                        itemFrame.setRotation(Rotation.values()[Main.random.nextInt(Rotation.values().length)]);
                        // Facing up lays the frame flat. The row is then registered with the
                        // lifetime configured right now, and only after that is the dropped entity
                        // removed.
                        itemFrame.setFacingDirection(BlockFace.UP);
                        //Register new lying item.
                        Database.registerNewLyingItem(itemFrame, item.getItemStack().getAmount(), Config.get_the_time_after_which_the_item_disappears_in_seconds());
                        //We remove the thrown item.
                        entity.remove();
                    }
                }
            }
        }, 0, 5);
        //The killing of an entity.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Only entities in loaded chunks are visited, so time does not pass for lying items in
            // unloaded chunks.
            for(World world : Bukkit.getWorlds()){
                for(Entity entity : world.getEntities()){
                    // A configured time of -1 or less turns the countdown off for every frame, but
                    // stored values are kept. With 3 seconds the row goes 3, 2, 1, 0, and the
                    // frame is removed on the third tick.
                    if(entity.getType().equals(EntityType.ITEM_FRAME) && Database.isLyingItem(entity.getUniqueId().toString()) && Config.get_the_time_after_which_the_item_disappears_in_seconds() > -1){
                        // Reduce time left.
                        Database.setLyingItemsTimeLeft(entity.getUniqueId().toString(), Database.getLyingItemsTimeLeft(entity.getUniqueId().toString()) - 1);
                        // If it's time to remove the item.
                        if(Database.getLyingItemsTimeLeft(entity.getUniqueId().toString()) <= 0){
                            // Remove the item and its row.
                            Database.unregisterLyingItem(entity.getUniqueId().toString());
                            entity.remove();
                        }
                    }
                }
            }
        }, 0, 20);
        // Keep the chunks of lying items loaded.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Bukkit.getEntity finds only loaded entities, so a frame that is not found may lie in
            // an unloaded chunk and keeps its row. For frames that are found, their chunk is loaded.
            for(String uuid : Database.getLyingItemsUUID()){
                // A malformed stored UUID makes fromString throw, which ends this run of the loop.
                Entity entity = Bukkit.getEntity(UUID.fromString(uuid));
                if(entity != null){
                    entity.getLocation().getWorld().loadChunk(entity.getLocation().getChunk());
                }
            }
        }, 0, 100);
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event){
        // Spectators are ignored entirely, so they neither collect the frame nor get the message.
        if(event.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        // Only frames with a row are handled here; other item frames are left to normal behaviour.
        if(event.getRightClicked().getType().equals(EntityType.ITEM_FRAME) && Database.isLyingItem(event.getRightClicked().getUniqueId().toString())){
            // firstEmpty finds only a completely empty slot. A full inventory is refused even when
            // an existing stack of the same item could take more.
            if(event.getPlayer().getInventory().firstEmpty() != -1){
                ItemFrame itemFrame = (ItemFrame) event.getRightClicked();
                ItemStack itemStack = itemFrame.getItem();
                // The amount is read from the row, then the row is deleted and the frame removed,
                // so the same frame cannot be collected twice.
                itemStack.setAmount(Database.getLyingItemsCount(itemFrame.getUniqueId().toString()));
                event.getPlayer().getInventory().addItem(itemStack);
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 0.5F, 1.0F);
                Database.unregisterLyingItem(itemFrame.getUniqueId().toString());
                itemFrame.remove();
            }else{
                event.getPlayer().sendMessage(ChatColor.GRAY+"> You must have a free space in your inventory!");
            }
        }
    }

    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event){
        // Read on every sneak toggle; a missing key also broadcasts the red notice each time.
        if(!Config.is_collect_items_when_the_player_is_sneaking_enabled()) return;
        if(event.isSneaking()){
            // Uses the player's bounding box grown by one block up and down only, so only frames
            // roughly under the player's feet are reached. One toggle can collect several frames.
            for(Entity entity : event.getPlayer().getNearbyEntities(0, 1, 0)){
                if(entity.getType().equals(EntityType.ITEM_FRAME) && Database.isLyingItem(entity.getUniqueId().toString())){
                    if(event.getPlayer().getInventory().firstEmpty() != -1){
                        ItemFrame itemFrame = (ItemFrame) entity;
                        ItemStack itemStack = itemFrame.getItem();
                        itemStack.setAmount(Database.getLyingItemsCount(itemFrame.getUniqueId().toString()));
                        event.getPlayer().getInventory().addItem(itemStack);
                        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 0.5F, 1.0F);
                        Database.unregisterLyingItem(itemFrame.getUniqueId().toString());
                        itemFrame.remove();
                    }else{
                        // Sent once for each lying frame in range, so several frames give several
                        // messages.
                        event.getPlayer().sendMessage(ChatColor.GRAY+"> You must have a free space in your inventory!");
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event){
        // Runs on every move event while the player sneaks and uses the same sneak setting, so
        // walking while sneaking collects frames one after another.
        if(!Config.is_collect_items_when_the_player_is_sneaking_enabled()) return;
        if(event.getPlayer().isSneaking()){
            for(Entity entity : event.getPlayer().getNearbyEntities(0, 1, 0)){
                if(entity.getType().equals(EntityType.ITEM_FRAME) && Database.isLyingItem(entity.getUniqueId().toString())){
                    if(event.getPlayer().getInventory().firstEmpty() != -1){
                        ItemFrame itemFrame = (ItemFrame) entity;
                        ItemStack itemStack = itemFrame.getItem();
                        itemStack.setAmount(Database.getLyingItemsCount(itemFrame.getUniqueId().toString()));
                        event.getPlayer().getInventory().addItem(itemStack);
                        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 0.5F, 1.0F);
                        Database.unregisterLyingItem(itemFrame.getUniqueId().toString());
                        itemFrame.remove();
                    }else{
                        // Without an empty slot this branch runs on each move event over a frame.
                        // The message depends on its own setting; otherwise nothing happens.
                        if(Config.is_inform_the_player_about_the_lack_of_space_in_the_inventory_while_walking_and_sneaking_enabled()) event.getPlayer().sendMessage(ChatColor.GRAY+"> You must have a free space in your inventory!");
                    }
                }
            }
        }
    }

}
