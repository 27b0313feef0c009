// Stand-in for Bukkit 1.12's DyeColor: the colour the plugins name, with its wool data value.
package org.bukkit;

public enum DyeColor {
    GREEN(13);

    private final byte woolData;

    DyeColor(int woolData) {
        this.woolData = (byte) woolData;
    }

    public byte getWoolData() {
        return woolData;
    }
}
