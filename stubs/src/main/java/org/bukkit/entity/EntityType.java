// Stand-in for the server's API (see README): entity types with the width and height of their boxes.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(0.25, 0.25), ITEM_FRAME(0.75, 0.0625), PLAYER(0.6, 1.8), VILLAGER(0.6, 1.95), PIGLIN(0.6, 1.95);
    final double width, height;
    EntityType(double width, double height){
        this.width = width;
        this.height = height;
    }
}
