// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * getRecipe returns ShapedRecipe here; Bukkit's returns Recipe.
 */
public class CraftItemEvent extends InventoryClickEvent {
    private final ShapedRecipe recipe;

    public CraftItemEvent(ShapedRecipe recipe, InventoryView view, ItemStack result) {
        super(view, result);
        this.recipe = recipe;
    }

    public ShapedRecipe getRecipe() { return recipe; }
}
