// Stand-in for the Bukkit API: suggests the word being typed in a command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /** The suggestions for the last of args; null leaves them to the server. */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
