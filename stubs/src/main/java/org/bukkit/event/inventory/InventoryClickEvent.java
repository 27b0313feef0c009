// Stand-in for Bukkit 1.12's InventoryClickEvent: a click on one slot of the open inventory, or of
// the clicker's own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;

    /** inventory is the open one; slot is an index of clicked, which is that or the clicker's own. */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, Inventory clicked, int slot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }
}
