// Stand-in for the server's API (see README).
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_PICKUP
}
