/*
 * Holds one plate group's settings: whether the group is overridden, and which of nine entity
 * categories may press its plates. fromConfig builds an instance from the "plates.<key>." section
 * of the configuration. The listener reads the category flags to compute plate power, and the
 * plugin's status commands list them. Every field is final and set once in the constructor, so a
 * reload replaces instances instead of changing them.
 */
package uk.fenviria.selectiveplates;

import org.bukkit.configuration.file.FileConfiguration;

public class PlateConfig {

    /**
     * When this is false, the listener ignores the other flags and leaves the plate vanilla.
     */
    private final boolean enabled;
    private final boolean players;
    private final boolean hostileMobs;
    private final boolean passiveMobs;
    private final boolean villagers;
    private final boolean armorStands;
    private final boolean items;
    private final boolean projectiles;
    private final boolean vehicles;
    private final boolean otherLiving;

    /**
     * All ten parameters are booleans, so their order must match the order of the fromConfig call
     * exactly. A swapped argument still compiles and silently changes which category a flag
     * controls.
     */
    public PlateConfig(boolean enabled,
                       boolean players,
                       boolean hostileMobs,
                       boolean passiveMobs,
                       boolean villagers,
                       boolean armorStands,
                       boolean items,
                       boolean projectiles,
                       boolean vehicles,
                       boolean otherLiving) {
        this.enabled = enabled;
        this.players = players;
        this.hostileMobs = hostileMobs;
        this.passiveMobs = passiveMobs;
        this.villagers = villagers;
        this.armorStands = armorStands;
        this.items = items;
        this.projectiles = projectiles;
        this.vehicles = vehicles;
        this.otherLiving = otherLiving;
    }

    /**
     * Load from config.yml for a specific plate type.
     */
    public static PlateConfig fromConfig(FileConfiguration config, PlateType type) {
        // For HEAVY_WEIGHTED, base is "plates.heavy_weighted.", so the hostile flag is read from
        // "plates.heavy_weighted.hostile_mobs".
        String base = "plates." + type.getConfigKey() + ".";

        // A missing "enabled" means the group is off. Every missing category defaults to allowed,
        // so a group with only "enabled: true" accepts every category.
        return new PlateConfig(
                config.getBoolean(base + "enabled", false),
                config.getBoolean(base + "players", true),
                config.getBoolean(base + "hostile_mobs", true),
                config.getBoolean(base + "passive_mobs", true),
                config.getBoolean(base + "villagers", true),
                config.getBoolean(base + "armor_stands", true),
                config.getBoolean(base + "items", true),
                config.getBoolean(base + "projectiles", true),
                config.getBoolean(base + "vehicles", true),
                config.getBoolean(base + "other_living", true)
        );
    }

    // --- Getters ---

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPlayers() {
        return players;
    }

    public boolean isHostileMobs() {
        return hostileMobs;
    }

    public boolean isPassiveMobs() {
        return passiveMobs;
    }

    public boolean isVillagers() {
        return villagers;
    }

    public boolean isArmorStands() {
        return armorStands;
    }

    public boolean isItems() {
        return items;
    }

    public boolean isProjectiles() {
        return projectiles;
    }

    public boolean isVehicles() {
        return vehicles;
    }

    public boolean isOtherLiving() {
        return otherLiving;
    }

    @Override
    public String toString() {
        // Keys are written in the same snake_case spelling used in config.yml.
        return "enabled=" + enabled +
                ", players=" + players +
                ", hostile_mobs=" + hostileMobs +
                ", passive_mobs=" + passiveMobs +
                ", villagers=" + villagers +
                ", armor_stands=" + armorStands +
                ", items=" + items +
                ", projectiles=" + projectiles +
                ", vehicles=" + vehicles +
                ", other_living=" + otherLiving;
    }
}
