// Stand-in for Bukkit 1.12's ShapelessRecipe.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.material.MaterialData;

public class ShapelessRecipe implements Recipe {
    private final ItemStack result;
    private final List<MaterialData> ingredients = new ArrayList<MaterialData>();

    public ShapelessRecipe(ItemStack result) {
        this.result = result;
    }

    public ShapelessRecipe addIngredient(MaterialData ingredient) {
        if (ingredients.size() == 9) {
            throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
        }
        ingredients.add(ingredient);
        return this;
    }

    @Override
    public ItemStack getResult() {
        // The stored item itself; Bukkit hands back a copy.
        return result;
    }

    @Override
    public String toString() {
        return "shapeless " + result + " <- " + ingredients;
    }
}
