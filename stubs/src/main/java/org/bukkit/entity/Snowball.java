// Stand-in for Bukkit 1.12's Snowball.
package org.bukkit.entity;

public interface Snowball extends Projectile {
}
