// Stand-in for the server's API (see README): whoever can be sent a message.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
