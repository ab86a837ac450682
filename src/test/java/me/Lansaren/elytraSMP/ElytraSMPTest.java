/*
 * Runs the plugin named in plugin.yml on the in-memory server from Bukkit.start, and checks it
 * only through returned items, inventories and captured console text. JUnit builds a new instance
 * for each test, so each test gets a fresh server, player and output buffer. The server's craft,
 * store, loot and tick calls pass events to the registered listeners. The assertions read their
 * results and prints.
 */
package me.Lansaren.elytraSMP;

import static org.bukkit.Material.*;
import static org.bukkit.event.inventory.InventoryType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ElytraSMPTest {
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    final Bukkit server;
    final Player alex;

    ElytraSMPTest() throws Exception {
        // Redirected before start so that the enable message is captured; autoflush keeps the
        // buffer current for printed().
        System.setOut(new PrintStream(console, true));
        server = Bukkit.start();
        alex = server.player("Alex");
    }

    boolean printed(String text) { return console.toString().contains(text); }

    /**
     * Fills the 3x3 grid row by row, and only the top-left cell varies: END_CRYSTAL there gives an
     * elytra, while FEATHER matches no recipe and gives null.
     */
    ItemStack craft(Material topLeft) throws Exception {
        return server.craft(alex, topLeft, TURTLE_HELMET, END_CRYSTAL, FEATHER, NETHERITE_CHESTPLATE, FEATHER, WIND_CHARGE, DRAGON_BREATH, WIND_CHARGE);
    }

    @Test void enablesAndDisables() {
        server.stop();
        assertTrue(printed("] ElytraSMP enabled") && printed("] ElytraSMP disabled."));
    }

    @Test void recipeCraftsAnElytraFromItsGridOnly() throws Exception {
        assertNull(craft(FEATHER));
        assertEquals(ELYTRA, craft(END_CRYSTAL).getType());
    }

    @Test void firstIsLegendaryOthersMendingUpToThree() throws Exception {
        String first = craft(END_CRYSTAL) + "", second = craft(END_CRYSTAL) + "";
        assertTrue(first.contains("#1 (Unbreakable) unbreakable {}") && first.contains("legendary=1"));
        assertTrue(second.contains("#2 (Mending) {MENDING=1} {elytrasmp:elytra_id=") && !second.contains("legendary"));
        assertTrue(printed("You crafted Elytra #2") && printed("] Alex crafted Elytra #2 (") && printed("Alex crafted Elytra #2!"));
        assertNotNull(craft(END_CRYSTAL));
        // The fourth craft is cancelled once three elytras exist.
        assertNull(craft(END_CRYSTAL));
        assertTrue(printed("limit (3) has been reached"));
    }

    @Test void lootLosesItsElytras() throws Exception {
        assertEquals("[FEATHER, DRAGON_BREATH]", server.loot(FEATHER, ELYTRA, DRAGON_BREATH) + "");
    }

    @Test void elytrasStayOutOfEnderChestsBarrelsAndShulkerBoxes() throws Exception {
        craft(END_CRYSTAL);
        // Gives the player a feather, so the barrel store below has an item to move.
        alex.getInventory().items().add(new ItemStack(FEATHER));
        assertFalse(server.store(alex, ENDER_CHEST, ELYTRA) || server.store(alex, BARREL, ELYTRA) || server.store(alex, SHULKER_BOX, ELYTRA));
        assertTrue(printed("cannot be stored") && server.store(alex, BARREL, FEATHER) && server.store(alex, CHEST, ELYTRA));
    }

    @Test void checkDropsLostElytrasAndPromotesTheNewest() throws Exception {
        for (int i = 0; i < 3; i++) craft(END_CRYSTAL);
        server.tick(1);
        // Takes the first elytra out of the inventory, so the run at tick 2400 counts only two.
        server.store(alex, CHEST, ELYTRA);
        server.tick(2399);
        assertTrue(printed("remaining: 3/3") && !printed("Promoted"));
        server.tick(1);
        // After the first elytra is removed, index 1 holds the third and newest one.
        assertTrue(printed("remaining: 2/3") && (alex.getInventory().items().get(1) + "").contains("(Promoted) unbreakable"));
        assertNotNull(craft(END_CRYSTAL));
    }
}
