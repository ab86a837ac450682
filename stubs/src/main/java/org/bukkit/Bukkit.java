// Bukkit API and Minecraft server stand-in: loads plugin.yml's plugin, plays console commands.
package org.bukkit;

import static org.bukkit.event.inventory.InventoryType.*;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
    private static Bukkit server;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private long tick;

    record Barrel() implements InventoryHolder {}
    record ShulkerBox() implements InventoryHolder {}

    /**
     * Both return the server itself, which holds registerEvents and runTaskTimer; Bukkit returns a
     * separate PluginManager and BukkitScheduler.
     */
    public static Bukkit getPluginManager() { return server; }
    public static Bukkit getScheduler() { return server; }
    public static void addRecipe(ShapedRecipe recipe) { server.recipes.add(recipe); }
    /**
     * This stub only prints with a prefix and returns nothing; Bukkit sends the message to every
     * player and the console and returns the recipient count.
     */
    public static void broadcastMessage(String message) { System.out.println("[to all] " + message); }
    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    public static Bukkit start() throws Exception {
        server = new Bukkit();
        Properties yml = new Properties();
        yml.load(ClassLoader.getSystemResourceAsStream("plugin.yml"));
        server.plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance();
        server.plugin.init(yml.getProperty("name"));
        server.plugin.onEnable();
        return server;
    }

    public void stop() { plugin.onDisable(); }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Returns no task handle, unlike Bukkit's BukkitTask, and ignores the plugin argument.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.put(task, new long[] {tick + delay, period}); }

    public void tick(long ticks) {
        for (; ticks > 0; ticks--, tick++) tasks.forEach((task, time) -> { if (tick >= time[0]) { time[0] += time[1]; task.run(); } });
    }

    <E> E call(E event) throws Exception {
        for (Listener listener : listeners) for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
        return event;
    }

    public Player player(String name) { return players.computeIfAbsent(name, Player::new); }

    public ItemStack craft(Player player, Material... grid) throws Exception {
        for (ShapedRecipe recipe : recipes) {
            if (!recipe.matches(grid)) continue;
            InventoryView view = new InventoryView(new Inventory(null, WORKBENCH, List.of()), player);
            CraftItemEvent event = call(new CraftItemEvent(recipe, view, new ItemStack(recipe.getResult().getType())));
            if (event.isCancelled()) return null;
            player.getInventory().items().add(event.getCurrentItem());
            return event.getCurrentItem();
        }
        return null;
    }

    public boolean store(Player player, InventoryType container, Material material) throws Exception {
        List<ItemStack> items = player.getInventory().items();
        ItemStack item = items.stream().filter(i -> i.getType() == material).findFirst().orElse(null);
        InventoryHolder holder = container == BARREL ? new Barrel() : container == SHULKER_BOX ? new ShulkerBox() : null;
        InventoryView view = new InventoryView(new Inventory(holder, container, List.of()), player);
        return item != null && !call(new InventoryClickEvent(view, item)).isCancelled() && items.remove(item);
    }

    public List<ItemStack> loot(Material... materials) throws Exception {
        return call(new LootGenerateEvent(new ArrayList<>(Arrays.stream(materials).map(ItemStack::new).toList()))).getLoot();
    }

    public static void main(String[] args) throws Exception {
        Bukkit server = start();
        Scanner in = new Scanner(System.in);
        for (String[] words; in.hasNextLine() && !(words = in.nextLine().trim().split(" +"))[0].equals("stop");) {
            switch (words[0]) {
                case "craft" -> System.out.println("Crafted: " + Objects.toString(server.craft(server.player(words[1]), materials(words, 2)), "nothing"));
                case "loot" -> System.out.println("Loot left: " + server.loot(materials(words, 1)));
                case "store" -> System.out.println("Moved: " + server.store(server.player(words[1]), InventoryType.valueOf(words[2]), Material.valueOf(words[3])));
                case "tick" -> server.tick(Long.parseLong(words[1]));
                case "inv" -> server.player(words[1]).getInventory().items().forEach(System.out::println);
            }
        }
        server.stop();
    }

    private static Material[] materials(String[] words, int from) {
        return Arrays.stream(words, from, words.length).map(Material::valueOf).toArray(Material[]::new);
    }
}
