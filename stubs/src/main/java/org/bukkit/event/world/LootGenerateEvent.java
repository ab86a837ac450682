// Bukkit API stand-in.
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only the loot list.
 */
public record LootGenerateEvent(List<ItemStack> getLoot) {}
