/*
 * Limits elytras on a Bukkit server. It strips them from generated loot and adds a crafting
 * recipe. Crafted elytras are capped at three, tracked in an in-memory map, and each is tagged
 * with a random UUID in its persistent data. Clicks on elytras are blocked while an ender chest,
 * barrel or shulker box view is open. A repeating task scans online players' inventories, forgets
 * IDs it no longer finds, and makes the newest tracked elytra legendary when no legendary one is
 * seen. The craft handler and the scan share the map, which starts empty on every enable.
 */
package me.Lansaren.elytraSMP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class ElytraSMP extends JavaPlugin implements Listener {

    /**
     * The key objects are created in onEnable. craftedKey stores the UUID string and legendaryKey
     * a byte flag in each item's persistent data.
     */
    private NamespacedKey recipeKey;
    private NamespacedKey craftedKey;
    private NamespacedKey legendaryKey;

    // Tracks valid crafted Elytras
    private final LinkedHashMap<UUID, String> craftedElytras = new LinkedHashMap<>();

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
        // The keys must exist before registerElytraRecipe runs, because it reads recipeKey.
        recipeKey = new NamespacedKey(this, "craftable_elytra");
        craftedKey = new NamespacedKey(this, "elytra_id");
        legendaryKey = new NamespacedKey(this, "elytra_legendary");

        registerElytraRecipe();

        // Check every 2 minutes (20 ticks * 60 * 2 = 2400 ticks)
        Bukkit.getScheduler().runTaskTimer(this, this::checkElytras, 0L, 2400L);

        getLogger().info("ElytraSMP enabled - Elytras limited, protected, and legendary!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ElytraSMP disabled.");
    }

    private void registerElytraRecipe() {
        ItemStack elytra = new ItemStack(Material.ELYTRA);
        // The result is a plain elytra, and its name, enchantment and tags are added only when the
        // craft handler fires.
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, elytra);

        recipe.shape("CTC", "FNF", "EDE");
        recipe.setIngredient('C', Material.END_CRYSTAL);
        recipe.setIngredient('T', Material.TURTLE_HELMET);
        recipe.setIngredient('F', Material.FEATHER);
        recipe.setIngredient('N', Material.NETHERITE_CHESTPLATE);
        recipe.setIngredient('E', Material.WIND_CHARGE);
        recipe.setIngredient('D', Material.DRAGON_BREATH);

        Bukkit.addRecipe(recipe);
    }

    // 1. Prevent loot generation of Elytras
    @EventHandler
    public void onLootGenerate(LootGenerateEvent event) {
        event.getLoot().removeIf(item -> item.getType() == Material.ELYTRA);
    }

    // 2. Handle crafting
    @EventHandler
    public void onElytraCraft(CraftItemEvent event) {
        if (event.getRecipe() == null || event.getRecipe().getResult().getType() != Material.ELYTRA) return;
        // This cast assumes the clicker is always a Player.
        Player player = (Player) event.getWhoClicked();

        // The cap counts elytras still tracked, not every elytra ever crafted, so an entry dropped
        // by the scan frees a slot. Cancelling the event stops the craft.
        if (craftedElytras.size() >= 3) {
            event.setCancelled(true);
            player.sendMessage("\u00a7cThe Elytra crafting limit (3) has been reached!");
            return;
        }

        ItemStack result = event.getCurrentItem();
        // The meta is edited as a copy and only reaches the crafted stack through setItemMeta
        // below.
        ItemMeta meta = result.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();

        UUID id = UUID.randomUUID();
        data.set(craftedKey, PersistentDataType.STRING, id.toString());
        craftedElytras.put(id, player.getName());

        // The number is the map size after the insert. For example, with one entry present this
        // craft becomes #2 and gets Mending. After the scan drops entries, a number can be issued
        // again.
        int number = craftedElytras.size();

        // The first craft into an empty map is made unbreakable and flagged legendary.
        if (number == 1) {
            meta.setUnbreakable(true);
            data.set(legendaryKey, PersistentDataType.BYTE, (byte) 1);
            meta.setDisplayName("\u00a7bLegendary Elytra #1 (Unbreakable)");
            player.sendMessage("\u00a7aYou crafted the FIRST Elytra \u2014 it's unbreakable!");
        } else {
            meta.addEnchant(Enchantment.MENDING, 1, true);
            meta.setDisplayName("\u00a7dElytra #" + number + " (Mending)");
            player.sendMessage("\u00a7aYou crafted Elytra #" + number + " \u2014 it has Mending!");
        }

        result.setItemMeta(meta);

        Bukkit.broadcastMessage("\u00a76" + player.getName() + " crafted Elytra #" + number + "!");
        getLogger().info(player.getName() + " crafted Elytra #" + number + " (" + id + ")");
    }

    // 3. Prevent Elytras from being placed in storage
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The handler reacts only when the item in the clicked slot is an elytra.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() != Material.ELYTRA) return;

        // Inspect the container shown in the top half of the view
        var topInv = event.getView().getTopInventory();
        InventoryHolder holder = topInv.getHolder();
        // Barrels and shulker boxes are matched by a substring of the holder's class name, while
        // ender chests are matched by inventory type.
        InventoryType type = topInv.getType();

        // If it's an ender chest, barrel or shulker box
        if (type == InventoryType.ENDER_CHEST || (holder != null && (
                holder.getClass().getSimpleName().contains("Barrel") ||
                        holder.getClass().getSimpleName().contains("ShulkerBox")))) {

            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player player) {
                player.sendMessage("\u00a7cElytras cannot be stored in that container!");
            }
        }
    }

    // 4. Check players' inventories every 2 minutes
    private void checkElytras() {
        Set<UUID> stillExisting = new HashSet<>();
        Map<UUID, ItemStack> foundItems = new HashMap<>();

        // Only online players' inventory contents are scanned, so elytras in containers or with
        // offline players are not found.
        for (Player p : Bukkit.getOnlinePlayers()) {
            for (ItemStack item : p.getInventory().getContents()) {
                if (item == null || item.getType() != Material.ELYTRA || !item.hasItemMeta()) continue;
                ItemMeta meta = item.getItemMeta();
                PersistentDataContainer data = meta.getPersistentDataContainer();

                String idStr = data.get(craftedKey, PersistentDataType.STRING);
                if (idStr == null) continue;

                // A tag that is not a valid UUID is silently ignored.
                try {
                    UUID uid = UUID.fromString(idStr);
                    stillExisting.add(uid);
                    foundItems.put(uid, item);
                } catch (IllegalArgumentException ignored) {}
            }
        }

        // Any tracked ID not found in this scan is forgotten, which lowers the count toward the
        // cap of three.
        craftedElytras.keySet().removeIf(id -> !stillExisting.contains(id));

        // The legendary flag is looked for only among the elytras found in this scan.
        boolean legendaryExists = foundItems.values().stream().anyMatch(item -> {
            ItemMeta meta = item.getItemMeta();
            return meta != null && meta.getPersistentDataContainer().has(legendaryKey, PersistentDataType.BYTE);
        });

        if (!legendaryExists && !craftedElytras.isEmpty()) {
            // Insertion order makes the last key the most recently crafted one
            UUID newestId = null;
            // The loop runs to the end of the map, leaving newestId as the last-inserted key.
            for (UUID id : craftedElytras.keySet()) newestId = id;

            // Every key left in the map was found in this scan, so the newest one is normally
            // present in foundItems.
            if (newestId != null && foundItems.containsKey(newestId)) {
                ItemStack newestElytra = foundItems.get(newestId);
                ItemMeta meta = newestElytra.getItemMeta();
                PersistentDataContainer data = meta.getPersistentDataContainer();
                data.set(legendaryKey, PersistentDataType.BYTE, (byte) 1);
                meta.setUnbreakable(true);
                meta.setDisplayName("\u00a7bLegendary Elytra (Promoted)");
                newestElytra.setItemMeta(meta);
                Bukkit.broadcastMessage("\u00a7eThe latest Elytra has been promoted to Legendary Unbreakable!");
                getLogger().info("Promoted Elytra " + newestId + " to Legendary.");
            }
        }

        // The count logged here is the number still tracked after the cleanup.
        getLogger().info("Elytras remaining: " + craftedElytras.size() + "/3");
    }
}
