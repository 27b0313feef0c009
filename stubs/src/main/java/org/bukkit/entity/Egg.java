// Stand-in for Bukkit 1.12's Egg.
package org.bukkit.entity;

public interface Egg extends Projectile {
}
