// Stand-in for the Bukkit API: an entity with health, such as a mob or a player.
package org.bukkit.entity;

public interface LivingEntity extends Entity {}
