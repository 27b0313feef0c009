// Stand-in for Bukkit 1.12's PlayerLoginEvent. The stand-in server bans, whitelists and limits no
// one, so every login is allowed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public enum Result {
        ALLOWED
    }

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() {
        return Result.ALLOWED;
    }
}
