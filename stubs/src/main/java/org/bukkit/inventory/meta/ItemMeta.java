// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private String displayName;
    private boolean unbreakable;

    public ItemMeta(ItemMeta copy) {
        if (copy == null) return;
        data.putAll(copy.data);
        enchants.putAll(copy.enchants);
        displayName = copy.displayName;
        unbreakable = copy.unbreakable;
    }

    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public void setDisplayName(String name) { displayName = name; }
    /**
     * Ignores ignoreLevelLimit; Bukkit rejects levels above the maximum unless it is true, and
     * returns whether anything changed.
     */
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelLimit) { enchants.put(enchantment, level); }

    @Override public String toString() { return displayName + (unbreakable ? " unbreakable " : " ") + enchants + " " + data; }
}
