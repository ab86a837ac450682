// Bukkit API stand-in.
package org.bukkit;

public enum Material { ELYTRA, END_CRYSTAL, TURTLE_HELMET, FEATHER, NETHERITE_CHESTPLATE, WIND_CHARGE, DRAGON_BREATH }
