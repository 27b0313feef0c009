// Stand-in for Bukkit 1.12's ShapedRecipe: rows of key characters, each key an ingredient.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.material.MaterialData;

public class ShapedRecipe implements Recipe {
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, MaterialData> ingredients = new HashMap<Character, MaterialData>();

    public ShapedRecipe(ItemStack result) {
        this.result = result;
    }

    /**
     * Unlike Bukkit, no checks on row count, row length or rectangular shape, and all ingredients
     * are dropped, not only keys absent from the new shape.
     */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        ingredients.clear();
        return this;
    }

    public ShapedRecipe setIngredient(char key, MaterialData ingredient) {
        if (rows == null || !String.join("", rows).contains(String.valueOf(key))) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, ingredient);
        return this;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    /** The grid with each key replaced by its ingredient, an empty place shown as "-". */
    @Override
    public String toString() {
        StringBuilder grid = new StringBuilder("shaped " + result + " <-");
        for (String row : rows) {
            grid.append(" [");
            for (char key : row.toCharArray()) {
                MaterialData data = ingredients.get(key);
                grid.append(' ').append(data == null ? "-" : data.toString());
            }
            grid.append(" ]");
        }
        return grid.toString();
    }
}
