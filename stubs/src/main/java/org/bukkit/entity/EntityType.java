// Stand-in for the Bukkit API: the kinds of entity, each with the entity interfaces it implements.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class),
    ZOMBIE(Monster.class),
    SLIME(Slime.class),
    MAGMA_CUBE(MagmaCube.class),
    PHANTOM(Phantom.class),
    HOGLIN(Hoglin.class),
    ZOGLIN(Zoglin.class),
    GHAST(Ghast.class),
    RAVAGER(Ravager.class),
    COW(Animals.class),
    HORSE(Animals.class, Vehicle.class),
    ALLAY(Allay.class),
    IRON_GOLEM(Golem.class),
    SQUID(WaterMob.class),
    BAT(Ambient.class),
    VILLAGER(Villager.class),
    WANDERING_TRADER(WanderingTrader.class),
    ARMOR_STAND(ArmorStand.class),
    ITEM(Item.class),
    ARROW(Projectile.class),
    MINECART(Vehicle.class),
    ENDER_DRAGON(LivingEntity.class);

    private final Class<?>[] interfaces;

    EntityType(Class<?>... interfaces) {
        this.interfaces = interfaces;
    }

    /** The entity interfaces that an entity of this type implements. */
    public Class<?>[] getInterfaces() {
        return interfaces.clone();
    }
}
