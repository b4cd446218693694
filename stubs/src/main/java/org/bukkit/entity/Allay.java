// Stand-in for the Bukkit API: an allay.
package org.bukkit.entity;

public interface Allay extends LivingEntity {}
