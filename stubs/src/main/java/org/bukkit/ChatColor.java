// Stand-in for the Bukkit API: chat colours, each written as a section sign and its code.
package org.bukkit;

public enum ChatColor {
    RED('c'),
    GREEN('a'),
    YELLOW('e'),
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
