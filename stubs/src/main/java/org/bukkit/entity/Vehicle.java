// Stand-in for the Bukkit API: a rideable entity; a horse is living as well.
package org.bukkit.entity;

public interface Vehicle extends Entity {}
