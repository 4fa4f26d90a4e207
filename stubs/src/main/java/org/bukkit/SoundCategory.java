// Stand-in for the server's API (see README).
package org.bukkit;

public enum SoundCategory {
    PLAYERS
}
