// Stand-in for Bukkit 1.12's Wool.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;

public class Wool extends MaterialData {
    public Wool(DyeColor color) {
        super(Material.WOOL, color.getWoolData());
    }
}
