// Stand-in for the Bukkit API: a hoglin, an animal that attacks.
package org.bukkit.entity;

public interface Hoglin extends Animals {}
