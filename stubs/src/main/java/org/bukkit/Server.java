// Stand-in of the Bukkit server: loads plug-in jars and drives them from console lines, one action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; this stub is a class, with the test drivers join, command,
 * give, click, die and respawn, which the real interface lacks.
 */
public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** A server whose plug-ins keep their data in folder/plugins/. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Loads the plug-in of a jar, or of a folder laid out as one, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** The player joins with these permissions; it is created on its first join. */
    public void join(String name, String... permissions) {
        // A repeated join reuses the same Player, with its inventory and cursor, and fires the
        // join event again; a real server makes a new Player object for each login.
        Player player = players.computeIfAbsent(name, n -> new Player(n, world));
        player.setPermissions(permissions);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** The player types /label args; the plug-in that declares the label runs it. */
    public void command(String name, String label, String... args) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getCommands().containsKey(label)) {
                // The value that onCommand returns is ignored, whereas Bukkit sends the command's
                // usage from plugin.yml when it is false; aliases are not matched.
                plugin.onCommand(players.get(name), new Command(), label, args);
                return;
            }
        }
        players.get(name).sendMessage("Unknown command");
    }

    /** One item of the type, named when a display name is given, goes into the inventory. */
    public void give(String name, Material type, String displayName) {
        ItemStack item = new ItemStack(type);
        if (displayName != null) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(displayName);
            item.setItemMeta(meta);
        }
        players.get(name).getInventory().addItem(item);
    }

    /** Unless a handler cancels the click, the cursor's item and the slot's change places. */
    public void click(String name, int slot) {
        Player player = players.get(name);
        InventoryClickEvent event = new InventoryClickEvent(player, player.getInventory(), slot);
        // Every uncancelled click simply swaps the cursor and the slot, with none of the click
        // types or stacking that a real server handles.
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            ItemStack held = player.getItemOnCursor();
            player.setItemOnCursor(player.getInventory().getItem(slot));
            player.getInventory().setItem(slot, held);
        }
    }

    /** The inventory's items are the drops; what is left of them after the handlers drops. */
    public void die(String name) {
        Player player = players.get(name);
        Inventory inventory = player.getInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            if (inventory.getItem(slot) != null) {
                drops.add(new ItemStack(inventory.getItem(slot)));
                inventory.setItem(slot, null);
            }
        }
        pluginManager.callEvent(new PlayerDeathEvent(drops));
        for (ItemStack drop : drops) {
            world.dropItem(player.getLocation(), drop);
        }
    }

    public void respawn(String name) {
        pluginManager.callEvent(new PlayerRespawnEvent(players.get(name)));
    }

    private void printInventory(String name) {
        Player player = players.get(name);
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot) != null) {
                System.out.println(slot + " " + player.getInventory().getItem(slot));
            }
        }
        if (player.getItemOnCursor() != null) {
            System.out.println("cursor " + player.getItemOnCursor());
        }
    }

    /** java -jar server.jar plugin.jar...: reads actions from standard input until stop. */
    public static void main(String[] jars) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : jars) {
            server.load(new File(jar));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +");
            String[] from2 = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
            String[] from3 = Arrays.copyOfRange(words, Math.min(3, words.length), words.length);
            try {
                switch (words[0]) {
                    case "join": server.join(words[1], from2); break;
                    case "cmd": server.command(words[1], words[2], from3); break;
                    case "give": server.give(words[1], Material.valueOf(words[2]), from3.length > 0 ? String.join(" ", from3) : null); break;
                    case "click": server.click(words[1], Integer.parseInt(words[2])); break;
                    case "die": server.die(words[1]); break;
                    case "respawn": server.respawn(words[1]); break;
                    case "inv": server.printInventory(words[1]); break;
                    default: System.out.println("Unknown action: " + line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.getScheduler().tick(20);
        }
        server.stop();
    }
}
