// Stand-in for Bukkit 1.12's ProjectileSource: what shoots a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
