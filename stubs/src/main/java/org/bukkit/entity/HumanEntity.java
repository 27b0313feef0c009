// Stand-in for Bukkit 1.12's HumanEntity.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    String getName();
}
