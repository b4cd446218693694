// Stand-in for the Bukkit API: a monster such as a zombie.
package org.bukkit.entity;

public interface Monster extends LivingEntity {}
