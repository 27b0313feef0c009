// Stand-in for Bukkit 1.12's EnchantmentTarget.
package org.bukkit.enchantments;

public enum EnchantmentTarget {
    ALL
}
