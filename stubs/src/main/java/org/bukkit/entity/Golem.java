// Stand-in for the Bukkit API: a golem such as an iron golem.
package org.bukkit.entity;

public interface Golem extends LivingEntity {}
