// Stand-in for the server's API (see README): what the server hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
