// Stand-in for the Bukkit API: an armor stand, which counts as a living entity.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {}
