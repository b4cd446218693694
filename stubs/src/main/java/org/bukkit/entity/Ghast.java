// Stand-in for the Bukkit API: a ghast.
package org.bukkit.entity;

public interface Ghast extends LivingEntity {}
