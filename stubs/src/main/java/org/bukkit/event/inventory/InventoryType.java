// Bukkit API stand-in.
package org.bukkit.event.inventory;

public enum InventoryType { WORKBENCH, CHEST, BARREL, SHULKER_BOX, ENDER_CHEST }
