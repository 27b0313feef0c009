// Stand-in for Bukkit 1.12's Sound: the sounds the plugins play.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_FALL, BLOCK_NOTE_PLING, ENTITY_CHICKEN_EGG
}
