// Stand-in for the Bukkit API: a magma cube, which is a slime.
package org.bukkit.entity;

public interface MagmaCube extends Slime {}
