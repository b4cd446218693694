// Stand-in for the Bukkit API: a command that a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private final String usage;
    private final CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, String usage, CommandExecutor executor) {
        super(name);
        this.usage = usage;
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** Runs the executor; when it returns false the sender gets the usage from plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage);
        }
    }

    /** The tab completer's suggestions, or an empty list when it has none. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> suggestions = tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, alias, args);
        return suggestions == null ? List.of() : suggestions;
    }
}
