// Stand-in for the Bukkit API: runs a command; false asks the server to show its usage.
package org.bukkit.command;

public interface CommandExecutor {

    /** Runs the command with the words after its name. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
