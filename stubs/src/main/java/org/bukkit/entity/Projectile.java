// Stand-in for the Bukkit API: a projectile such as an arrow.
package org.bukkit.entity;

public interface Projectile extends Entity {}
