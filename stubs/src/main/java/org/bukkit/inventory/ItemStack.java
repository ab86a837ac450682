// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    public ItemMeta getItemMeta() { return new ItemMeta(meta); }
    public void setItemMeta(ItemMeta meta) { this.meta = new ItemMeta(meta); }
    /**
     * Prints the type and the meta fields, the format the tests match on; Bukkit prints
     * ItemStack{TYPE x amount, meta}.
     */
    @Override public String toString() { return type + (meta == null ? "" : " " + meta); }
}
