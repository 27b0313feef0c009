// Stand-in for Bukkit 1.12's InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {
}
