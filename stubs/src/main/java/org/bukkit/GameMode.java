// Stand-in for Bukkit 1.12's GameMode.
package org.bukkit;

public enum GameMode {
    SURVIVAL
}
