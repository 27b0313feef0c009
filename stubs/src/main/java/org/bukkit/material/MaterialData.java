// Stand-in for Bukkit 1.12's MaterialData: a material with its data value.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {
    private final Material type;
    private final byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    /** An item of this data with amount 0, as the real one gives. */
    public ItemStack toItemStack() {
        return new ItemStack(type, 0, data);
    }

    @Override
    public String toString() {
        return type + (data != 0 ? ":" + data : "");
    }
}
