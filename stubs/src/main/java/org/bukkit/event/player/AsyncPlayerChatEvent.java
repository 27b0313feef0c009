// Stand-in for Bukkit 1.12's AsyncPlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    /**
     * No message, format or recipients, unlike Bukkit's chat event.
     */
    public AsyncPlayerChatEvent(Player player) {
        super(player);
    }
}
