// Stand-in for Bukkit 1.12's Location: a point, with no world behind it.
package org.bukkit;

public class Location {
    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        return new Location(this.x + x, this.y + y, this.z + z);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
