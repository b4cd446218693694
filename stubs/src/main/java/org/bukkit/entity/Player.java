// Stand-in for the Bukkit API: a player.
package org.bukkit.entity;

public interface Player extends LivingEntity {

    /** The player's name. */
    String getName();
}
