// Stand-in for Bukkit 1.12's PlayerEggThrowEvent: a thrown egg that lands.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEggThrowEvent extends PlayerEvent {
    private boolean hatching = true;

    public PlayerEggThrowEvent(Player player) {
        super(player);
    }

    public boolean isHatching() {
        return hatching;
    }

    public void setHatching(boolean hatching) {
        this.hatching = hatching;
    }
}
