// Stand-in for the Minecraft server: loads one plug-in jar, then reads lines for one online player, Steve.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this stub is a class that itself loads one plug-in from
 * plugin.yml and plays one player's typed lines, with nothing else running.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final World world = new World();
    private final Location spot = new Location(12, 64, -30);
    private Player steve = new Player("Steve", world, spot);
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File(args[0]), new File("plugins"));
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Reads plugin.yml from the jar (or classes folder), creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar, File plugins) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            commands.put(c.getKey(), new Command(c.getKey(), (String) c.getValue().get("usage")));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugins.mkdirs();
        plugin.dataFolder = new File(plugins, name);
        plugin.logger = Logger.getLogger(name);
        plugin.server = this;
        plugin.commands = commands;
        plugin.onEnable();
    }

    /** Runs Steve's lines until `stop` or the end of the input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        PlayerInventory inv = steve.getInventory();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "give":
                        inv.setContents(put(inv.getContents(), w));
                        break;
                    case "wear":
                        inv.setArmorContents(put(inv.getArmorContents(), w));
                        break;
                    case "hold":
                        inv.heldSlot = Integer.parseInt(w[1]);
                        break;
                    case "xp":
                        steve.totalExperience = Integer.parseInt(w[1]);
                        steve.level = Integer.parseInt(w[2]);
                        break;
                    case "die":
                        die(w.length > 1 ? new Player(w[1], world, spot) : null);
                        break;
                    case "respawn":
                        pluginManager.callEvent(new PlayerRespawnEvent(steve));
                        break;
                    case "rejoin":
                        steve = new Player(steve);
                        break;
                    case "inv":
                        System.out.println("Armour: " + slots(inv.getArmorContents()) + " Items: " + slots(inv.getContents())
                                + " Held: " + inv.getItemInHand());
                        break;
                    default:
                        Command cmd = w[0].startsWith("/") ? commands.get(w[0].substring(1).toLowerCase()) : null;
                        if (cmd == null) {
                            System.out.println("Unknown command. Try /<command> [args], give <item id> [amount], wear <item id>, "
                                    + "hold <slot>, xp <total> <level>, die [killer], rejoin, respawn, inv or stop.");
                        } else if (!cmd.executor.onCommand(steve, cmd, cmd.getName(), Arrays.copyOfRange(w, 1, w.length))) {
                            steve.sendMessage(cmd.usage);
                        }
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    /** Puts a stack of the item id in w[1] (w[2] of them) in the first empty slot. */
    private static ItemStack[] put(ItemStack[] slots, String[] w) {
        Material type = Material.getMaterial(Integer.parseInt(w[1]));
        if (type == null) {
            throw new IllegalArgumentException("unknown item id " + w[1]);
        }
        slots[Arrays.asList(slots).indexOf(null)] = new ItemStack(type, w.length > 2 ? Integer.parseInt(w[2]) : 1);
        return slots;
    }

    /** Steve dies: the event gets copies of his stacks as drops, then his inventory empties. */
    private void die(Player killer) throws Exception {
        steve.killer = killer;
        PlayerInventory inv = steve.getInventory();
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack[] slots : new ItemStack[][] {inv.getArmorContents(), inv.getContents()}) {
            for (ItemStack stack : slots) {
                if (stack != null) {
                    drops.add(new ItemStack(stack));
                }
            }
        }
        // The experience values set on the event are only printed, not applied to Steve, as Bukkit
        // would. The inventory is emptied whatever the listeners did, and there is no
        // keep-inventory choice.
        PlayerDeathEvent event = new PlayerDeathEvent(steve, drops);
        pluginManager.callEvent(event);
        System.out.println("On the ground: " + drops);
        System.out.println(event);
        inv.setArmorContents(new ItemStack[0]);
        inv.setContents(new ItemStack[0]);
    }

    private static String slots(ItemStack[] stacks) {
        Map<Integer, ItemStack> filled = new TreeMap<Integer, ItemStack>();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i] != null) {
                filled.put(i, stacks[i]);
            }
        }
        return filled.toString();
    }
}
