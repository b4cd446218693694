// Stand-in for the Bukkit API: an animal such as a cow.
package org.bukkit.entity;

public interface Animals extends LivingEntity {}
