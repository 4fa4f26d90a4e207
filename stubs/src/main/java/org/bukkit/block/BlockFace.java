// Stand-in for the server's API (see README).
package org.bukkit.block;

public enum BlockFace {
    UP, SOUTH
}
