// Stand-in for the server's API (see README): a 16 x 16 column of a world.
package org.bukkit;

public record Chunk(World world, int x, int z) {
}
