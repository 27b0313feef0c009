// Stand-in for Bukkit 1.12's FurnaceRecipe.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class FurnaceRecipe implements Recipe {
    private final ItemStack result;
    /**
     * Not exposed here; Bukkit's FurnaceRecipe has getInput and getExperience.
     */
    private final MaterialData input;

    public FurnaceRecipe(ItemStack result, MaterialData source) {
        this.result = result;
        this.input = source;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "furnace " + result + " <- " + input;
    }
}
