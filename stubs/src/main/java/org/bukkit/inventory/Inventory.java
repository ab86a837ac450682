// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.event.inventory.InventoryType;

public record Inventory(InventoryHolder getHolder, InventoryType getType, List<ItemStack> items) {
    /**
     * Pads with nulls to 36 entries, and a longer list gives a longer array; in Bukkit the length
     * is always the inventory's size.
     */
    public ItemStack[] getContents() { return items.toArray(new ItemStack[36]); }
}
