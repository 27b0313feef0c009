// Stand-in for Bukkit 1.12's PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
    /**
     * No item, unlike Bukkit's getItem.
     */
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
