// Stand-in for the Bukkit API: an axis-aligned box between two corners.
package org.bukkit.util;

public class BoundingBox {

    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** Whether the two boxes share some volume; touching faces do not count. */
    public boolean overlaps(BoundingBox other) {
        return minX < other.maxX && other.minX < maxX
                && minY < other.maxY && other.minY < maxY
                && minZ < other.maxZ && other.minZ < maxZ;
    }
}
