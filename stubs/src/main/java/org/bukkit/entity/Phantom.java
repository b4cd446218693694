// Stand-in for the Bukkit API: a phantom.
package org.bukkit.entity;

public interface Phantom extends LivingEntity {}
