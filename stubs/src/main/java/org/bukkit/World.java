// Stand-in for the Bukkit API: one world of blocks placed and entities summoned from the stand-in server's console.
package org.bukkit;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.BoundingBox;

public class World {

    /** An entity and the position of its feet. */
    private record Placed(Entity entity, double x, double y, double z) {

        // About half a block wide and one block high around the position.
        BoundingBox box() {
            return new BoundingBox(x - 0.25, y, z - 0.25, x + 0.25, y + 1, z + 0.25);
        }
    }

    private final Map<List<Integer>, Block> blocks = new LinkedHashMap<>();
    private final List<Placed> entities = new ArrayList<>();

    /** The block at the position, air until it is set. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /** Every block that has been asked for, in that order. */
    public Collection<Block> getBlocks() {
        return blocks.values();
    }

    /** Creates an entity that implements the interfaces of its type; name is a player's name. */
    public Entity spawnEntity(EntityType type, double x, double y, double z, String name) {
        Entity entity = (Entity) Proxy.newProxyInstance(Entity.class.getClassLoader(), type.getInterfaces(),
                (proxy, method, args) -> switch (method.getName()) {
                    case "getType" -> type;
                    case "getName" -> name;
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> type.name();
                });
        entities.add(new Placed(entity, x, y, z));
        return entity;
    }

    /** Removes the entities whose position lies in the block. */
    public void removeEntities(int x, int y, int z) {
        entities.removeIf(p -> Math.floor(p.x()) == x && Math.floor(p.y()) == y && Math.floor(p.z()) == z);
    }

    /** The entities whose box overlaps the given one. */
    public Collection<Entity> getNearbyEntities(BoundingBox box) {
        List<Entity> found = new ArrayList<>();
        for (Placed placed : entities) {
            if (placed.box().overlaps(box)) {
                found.add(placed.entity());
            }
        }
        return found;
    }
}
