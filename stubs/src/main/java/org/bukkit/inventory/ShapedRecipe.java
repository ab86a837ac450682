// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.result = result; }
    public ItemStack getResult() { return result; }
    public void shape(String... rows) { shape = String.join("", rows); }
    public void setIngredient(char key, Material material) { ingredients.put(key, material); }

    /**
     * Matches only by exact position, because the rows are joined flat and compared cell by cell
     * with the grid; Minecraft also accepts shifted or mirrored placements.
     */
    public boolean matches(Material... grid) {
        return Arrays.equals(shape.chars().mapToObj(key -> ingredients.get((char) key)).toArray(), grid);
    }
}
