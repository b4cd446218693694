/*
 * Overrides the redstone output of pressure plates whose plate group is enabled in the plugin's
 * configuration, so that only the allowed entity categories can press them. On each redstone
 * change for a plate block, it maps the block to a PlateType and fetches that group's PlateConfig
 * from the plugin. It then gathers the entities in a box over the block and sorts each into one
 * category in a fixed priority order. Weighted plates get power from the count of allowed
 * entities; other plates get full power when any allowed entity is present. The result replaces
 * the event's new current, and the plugin's debug flags decide what is logged.
 */
package uk.fenviria.selectiveplates;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Allay;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Golem;
import org.bukkit.entity.Hoglin;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Ravager;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.Zoglin;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.util.BoundingBox;

public class PlateBehaviorListener implements Listener {

    /**
     * The plugin is queried on every event instead of caching a PlateConfig, so a reload through
     * loadSettings applies from the next redstone change.
     */
    private final SelectivePlatesPlugin plugin;
    private final Logger logger;

    public PlateBehaviorListener(SelectivePlatesPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    @EventHandler
    public void onRedstoneChange(BlockRedstoneEvent event) {
        Block block = event.getBlock();
        Material material = block.getType();

        // fromMaterial returns null for any block that is not a pressure plate, so those events
        // return here without being changed.
        PlateType plateType = PlateType.fromMaterial(material);
        if (plateType == null) return;

        PlateConfig cfg = plugin.getPlateConfig(plateType);
        // A group whose config omits "enabled" defaults to off, so leaving it unset keeps the
        // current vanilla computed.
        if (cfg == null || !cfg.isEnabled()) {
            return; // vanilla behaviour for unconfigured plates
        }

        // The block coordinates are its minimum corner. For a plate block at (10, 64, -3), the box
        // runs from (10.0001, 64.0001, -2.9999) to (10.9999, 64.5, -2.0001).
        double x = block.getX();
        double y = block.getY();
        double z = block.getZ();

        // Approximate the pressure plate detection area:
        // slightly inset, rising half a block above the plate's block.
        BoundingBox box = new BoundingBox(
                x + 0.0001,
                y + 0.0001,
                z + 0.0001,
                x + 0.9999,
                y + 0.5,
                z + 0.9999
        );

        World world = block.getWorld();

        // Boolean flags
        boolean foundPlayers = false;
        // Each found flag is true exactly when its matching count is above zero. The flags feed
        // only the stone, blackstone and wooden branch, and the counts feed only the weighted
        // branch.
        boolean foundHostile = false;
        boolean foundPassive = false;
        boolean foundVillagers = false;
        boolean foundArmorStands = false;
        boolean foundItems = false;
        boolean foundProjectiles = false;
        boolean foundVehicles = false;
        boolean foundOtherLiving = false;

        // Counts for weighted plates
        int countPlayers = 0;
        int countHostile = 0;
        int countPassive = 0;
        int countVillagers = 0;
        int countArmorStands = 0;
        int countItems = 0;
        int countProjectiles = 0;
        int countVehicles = 0;
        int countOtherLiving = 0;

        boolean debug = plugin.isDebugEnabled();
        boolean debugChecks = plugin.isDebugLogPlateChecks();
        boolean debugEntities = plugin.isDebugIncludeEntities();
        // The plugin getters already fold in debug.enabled. The name list exists only when entity
        // debugging is on, and every add is guarded by the same flag, so it is never touched while
        // null.
        List<String> debugEntityNames = debugEntities ? new ArrayList<>() : null;

        // The continue statements make the first matching test win, so each entity lands in
        // exactly one category. Non-living entities that are not items, projectiles or vehicles
        // are ignored.
        for (Entity entity : world.getNearbyEntities(box)) {

            if (entity instanceof Item) {
                foundItems = true;
                countItems++;
                if (debugEntities) debugEntityNames.add("Item");
                continue;
            }

            if (entity instanceof Projectile) {
                foundProjectiles = true;
                countProjectiles++;
                if (debugEntities) debugEntityNames.add("Projectile:" + entity.getType().name());
                continue;
            }

            // This test comes before the LivingEntity branch, so a living entity whose type also
            // implements Vehicle counts as a vehicle, not as a mob.
            if (entity instanceof Vehicle) {
                foundVehicles = true;
                countVehicles++;
                if (debugEntities) debugEntityNames.add("Vehicle:" + entity.getType().name());
                continue;
            }

            if (entity instanceof LivingEntity living) {

                // In Bukkit an armour stand is a LivingEntity, so it must be caught here before
                // the hostile and passive tests.
                if (living instanceof ArmorStand) {
                    foundArmorStands = true;
                    countArmorStands++;
                    if (debugEntities) debugEntityNames.add("ArmorStand");
                    continue;
                }

                if (living instanceof Player player) {
                    foundPlayers = true;
                    countPlayers++;
                    if (debugEntities) debugEntityNames.add("Player:" + player.getName());
                    continue;
                }

                // Villagers and wandering traders are taken out before isHostile and isPassive
                // run, so they are only allowed by the villagers flag.
                if (living instanceof Villager || living instanceof WanderingTrader) {
                    foundVillagers = true;
                    countVillagers++;
                    if (debugEntities) debugEntityNames.add("VillagerLike:" + living.getType().name());
                    continue;
                }

                if (isHostile(living)) {
                    foundHostile = true;
                    countHostile++;
                    if (debugEntities) debugEntityNames.add("Hostile:" + living.getType().name());
                    continue;
                }

                // isPassive is reached only when isHostile was false, so a type matching both
                // helpers counts as hostile.
                if (isPassive(living)) {
                    foundPassive = true;
                    countPassive++;
                    if (debugEntities) debugEntityNames.add("Passive:" + living.getType().name());
                    continue;
                }

                // This is the fallback for any living entity that no earlier test matched.
                foundOtherLiving = true;
                countOtherLiving++;
                if (debugEntities) debugEntityNames.add("OtherLiving:" + living.getType().name());
            }
        }

        int desiredPower;

        // Weighted plates (light/heavy)
        if (plateType == PlateType.LIGHT_WEIGHTED || plateType == PlateType.HEAVY_WEIGHTED) {

            // Only the allowed categories add to the weight. For example, 3 players and 20 items
            // with items disallowed gives 3.
            int totalAllowed = 0;

            if (cfg.isPlayers()) totalAllowed += countPlayers;
            if (cfg.isHostileMobs()) totalAllowed += countHostile;
            if (cfg.isPassiveMobs()) totalAllowed += countPassive;
            if (cfg.isVillagers()) totalAllowed += countVillagers;
            if (cfg.isArmorStands()) totalAllowed += countArmorStands;
            if (cfg.isItems()) totalAllowed += countItems;
            if (cfg.isProjectiles()) totalAllowed += countProjectiles;
            if (cfg.isVehicles()) totalAllowed += countVehicles;
            if (cfg.isOtherLiving()) totalAllowed += countOtherLiving;

            if (plateType == PlateType.LIGHT_WEIGHTED) {
                // LIGHT: one power level per counted entity, capped at 15
                desiredPower = Math.min(15, totalAllowed);
            } else {
                // HEAVY: 1–10 → 1, 11–20 → 2, etc., capped at 15
                int strength = (int) Math.ceil(totalAllowed / 10.0);
                // For example, 25 allowed entities gives ceil(2.5) = 3, and 0 entities gives 0.
                // From 141 entities on, the result is capped at 15.
                desiredPower = Math.max(0, Math.min(15, strength));
            }

        } else {
            // Stone / polished blackstone / wooden
            boolean shouldPower = false;

            // Presence of any one allowed category is enough for full power. A plate touched only
            // by disallowed categories stays at 0.
            if (cfg.isPlayers() && foundPlayers) shouldPower = true;
            if (cfg.isHostileMobs() && foundHostile) shouldPower = true;
            if (cfg.isPassiveMobs() && foundPassive) shouldPower = true;
            if (cfg.isVillagers() && foundVillagers) shouldPower = true;
            if (cfg.isArmorStands() && foundArmorStands) shouldPower = true;
            if (cfg.isItems() && foundItems) shouldPower = true;
            if (cfg.isProjectiles() && foundProjectiles) shouldPower = true;
            if (cfg.isVehicles() && foundVehicles) shouldPower = true;
            if (cfg.isOtherLiving() && foundOtherLiving) shouldPower = true;

            desiredPower = shouldPower ? 15 : 0;
        }

        // Only log/apply when state actually changes
        if (event.getNewCurrent() != desiredPower) {
            if (debug && debugChecks) {
                logger.info("[SelectivePlates] Plate " + plateType.getConfigKey()
                        + " at " + block.getX() + "," + block.getY() + "," + block.getZ()
                        + " (" + material + ") changed from " + event.getNewCurrent()
                        + " to " + desiredPower + ".");

                if (debugEntities && debugEntityNames != null && !debugEntityNames.isEmpty()) {
                    logger.info("[SelectivePlates]   Entities: " + String.join(", ", debugEntityNames));
                }
            }

            // This overrides the value computed for the block. When the two values already match,
            // nothing is set.
            event.setNewCurrent(desiredPower);
        } else if (debug && debugChecks) {
            // An unchanged plate is logged only while powered and with entities listed, so idle
            // plates produce no log lines.
            if (desiredPower > 0 && debugEntities && debugEntityNames != null && !debugEntityNames.isEmpty()) {
                logger.info("[SelectivePlates] Plate " + plateType.getConfigKey()
                        + " at " + block.getX() + "," + block.getY() + "," + block.getZ()
                        + " remains at " + desiredPower
                        + " with entities: " + String.join(", ", debugEntityNames));
            }
        }
    }

    /**
     * Hostile mob definition.
     */
    private boolean isHostile(LivingEntity e) {
        // An entity counts as hostile if it matches any one of the listed types.
        return e instanceof Monster
                || e instanceof Slime
                || e instanceof MagmaCube
                || e instanceof Phantom
                || e instanceof Hoglin
                || e instanceof Zoglin
                || e instanceof Ghast
                || e instanceof Ravager;
    }

    /**
     * Passive mob definition.
     */
    private boolean isPassive(LivingEntity e) {
        // Called only after isHostile has returned false for the same entity.
        return e instanceof Animals
                || e instanceof Allay
                || e instanceof Golem
                || e instanceof WaterMob
                || e instanceof Ambient;
    }
}
