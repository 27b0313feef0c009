// Stand-in for Bukkit 1.12's Material: the materials the plugins name, and a few that the console
// hands players for recipes.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, BLAZE_ROD, BOW, CHEST, COAL, COBBLESTONE, COMPASS, COOKIE, DIAMOND, DIAMOND_PICKAXE,
    ENCHANTMENT_TABLE, ENDER_PEARL, FURNACE, IRON_INGOT, IRON_ORE, LAVA_BUCKET, REDSTONE_LAMP_OFF,
    SKULL_ITEM, SPECTRAL_ARROW, STAINED_GLASS_PANE, STICK, STONE, WATCH, WOOD_PICKAXE, WOOL
}
