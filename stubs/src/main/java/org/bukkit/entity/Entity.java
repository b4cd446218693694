// Stand-in for the Bukkit API: any entity in a world.
package org.bukkit.entity;

public interface Entity {

    /** The type this entity was spawned as. */
    EntityType getType();
}
