// Stand-in for the Bukkit API: whoever runs a command, such as the console or a player.
package org.bukkit.command;

public interface CommandSender {

    /** Whether the sender holds the permission. */
    boolean hasPermission(String permission);

    /** Shows the sender a message. */
    void sendMessage(String message);

    /** The sender's name. */
    String getName();
}
