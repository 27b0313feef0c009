// Stand-in for Bukkit 1.12's PlayerInventory: 36 slots, the first held in hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }
}
