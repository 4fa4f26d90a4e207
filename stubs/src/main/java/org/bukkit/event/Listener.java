// Stand-in for the server's API (see README): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
