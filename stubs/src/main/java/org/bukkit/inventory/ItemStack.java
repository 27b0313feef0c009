// Stand-in for Bukkit 1.12's ItemStack: a material, an amount, a damage value and a meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

/**
 * Bukkit's ItemStack compares type, amount, damage and meta in equals; this stub keeps Object's
 * identity equals and has no setDurability.
 */
public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    /** A copy of the meta, as on a real server; AIR has none. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        if (meta != null) {
            return meta.clone();
        }
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here; Bukkit returns false when the meta does not suit the item's type.
        return true;
    }

    /** The fields a configuration file keeps: type, damage, amount, display name and lore. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        if (durability != 0) {
            map.put("damage", durability);
        }
        if (amount != 1) {
            map.put("amount", amount);
        }
        // Only display name and lore are kept; Bukkit serializes the whole meta, enchantments
        // included, as its own tagged object.
        if (meta != null && (meta.hasDisplayName() || meta.getLore() != null)) {
            Map<String, Object> metaMap = new LinkedHashMap<String, Object>();
            if (meta.hasDisplayName()) {
                metaMap.put("display-name", meta.getDisplayName());
            }
            if (meta.getLore() != null) {
                metaMap.put("lore", meta.getLore());
            }
            map.put("meta", metaMap);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        Number damage = (Number) map.get("damage");
        Number amount = (Number) map.get("amount");
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), amount == null ? 1 : amount.intValue(),
            damage == null ? 0 : damage.shortValue());
        Map<String, Object> metaMap = (Map<String, Object>) map.get("meta");
        if (metaMap != null) {
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setDisplayName((String) metaMap.get("display-name"));
            itemMeta.setLore((List<String>) metaMap.get("lore"));
            item.setItemMeta(itemMeta);
        }
        return item;
    }

    @Override
    public String toString() {
        return type + (durability != 0 ? ":" + durability : "") + " x" + amount
            + (meta != null && meta.hasDisplayName() ? " '" + meta.getDisplayName() + "'" : "");
    }
}
