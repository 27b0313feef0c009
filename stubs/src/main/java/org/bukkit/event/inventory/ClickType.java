// Stand-in for Bukkit 1.12's ClickType.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Only four of Bukkit's click types, so each check below matches one value; in Bukkit,
     * isShiftClick also matches SHIFT_RIGHT.
     */
    LEFT, RIGHT, SHIFT_LEFT, NUMBER_KEY;

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT;
    }

    public boolean isKeyboardClick() {
        return this == NUMBER_KEY;
    }
}
