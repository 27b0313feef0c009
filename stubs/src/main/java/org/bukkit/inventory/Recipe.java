// Stand-in for Bukkit 1.12's Recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
