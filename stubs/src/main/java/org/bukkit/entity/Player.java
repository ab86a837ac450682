// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import org.bukkit.inventory.Inventory;

public record Player(String getName, Inventory getInventory) implements HumanEntity {
    public Player(String name) { this(name, new Inventory(null, null, new ArrayList<>())); }
    /**
     * Prints to standard output; Bukkit sends the message to the player's client.
     */
    public void sendMessage(String message) { System.out.println("[to " + getName + "] " + message); }
}
