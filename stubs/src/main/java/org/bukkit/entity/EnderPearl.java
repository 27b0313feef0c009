// Stand-in for Bukkit 1.12's EnderPearl.
package org.bukkit.entity;

public interface EnderPearl extends Projectile {
}
