// Stand-in for Bukkit 1.12's Inventory: titled slots. An AIR item leaves its slot empty (null),
// as on a real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final String name;
    private final ItemStack[] items;

    public Inventory(int size, String name) {
        this.name = name;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int index = 0; index < contents.length; index++) {
            setItem(index, contents[index]);
        }
    }
}
