// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Holds only the top inventory and player.
 */
public record InventoryView(Inventory getTopInventory, HumanEntity getPlayer) {}
