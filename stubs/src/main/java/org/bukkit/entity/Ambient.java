// Stand-in for the Bukkit API: an ambient mob such as a bat.
package org.bukkit.entity;

public interface Ambient extends LivingEntity {}
