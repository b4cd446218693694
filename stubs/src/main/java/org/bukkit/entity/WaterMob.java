// Stand-in for the Bukkit API: a water mob such as a squid.
package org.bukkit.entity;

public interface WaterMob extends LivingEntity {}
