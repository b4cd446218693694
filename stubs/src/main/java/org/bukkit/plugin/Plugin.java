// Stand-in for the Bukkit API: a plug-in that the server has loaded.
package org.bukkit.plugin;

public interface Plugin {}
