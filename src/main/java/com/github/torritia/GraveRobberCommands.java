/*
 * Handles the three admin commands gr.signpost, gr.pvp and gr.i2k by reading and writing keys in
 * the plugin's YAML config, which the death listener reads again at each death. Every change calls
 * getGrConfig().set and then saveGrConfig, so the new value is in memory for the listener and is
 * also written to config.yml. gr.signpost and gr.pvp each toggle one boolean. gr.i2k also switches
 * between the erase and drop modes and edits the list of numeric item ids that are kept on death.
 * Returning false makes the server print the command's usage, and that happens only when an
 * exception is caught.
 */
package com.github.torritia;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * One instance is the executor for all three commands, so onCommand dispatches on cmd.getName()
 * and not on the label, which can be an alias.
 */
public class GraveRobberCommands implements CommandExecutor {

    /**
     * Gives access to the shared config and its save method. It is set once in the constructor.
     */
    private GraveRobberPlugin plugin;

    public GraveRobberCommands(GraveRobberPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("gr.signpost")) {
            try {
                // Exactly one argument is accepted. Zero, or two or more, prints the count and the
                // usage and leaves the config unchanged.
                if (args.length < 1) {
                    sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Too few arguments (" + args.length + ").");
                    sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Usage: /gr.signpost [enable|disable|status]");
                } else if (args.length > 1) {
                    sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Too many arguments (" + args.length + ").");
                    sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Usage: /gr.signpost [enable|disable|status]");
                } else {
                    if (args[0].equalsIgnoreCase("enable")) {
                        // Setting the value and then saving writes it to config.yml. The death
                        // listener reads signpost.enabled at each death, so the change applies
                        // from the next death without a reload.
                        plugin.getGrConfig().set("signpost.enabled", true);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] is now" + ChatColor.YELLOW + " enabled");
                    } else if (args[0].equalsIgnoreCase("disable")) {
                        plugin.getGrConfig().set("signpost.enabled", false);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] is now" + ChatColor.YELLOW + " disabled");
                    } else if (args[0].equalsIgnoreCase("status")) {
                        // Reads the in-memory value. A missing key falls back to the jar default,
                        // or to false if there is none.
                        sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Enabled: " + ChatColor.YELLOW + plugin.getGrConfig().getBoolean("signpost.enabled"));
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[GR.SIGNPOST] Usage: /gr.signpost [enable|disable|status]");
                    }
                }
                // Unknown subcommands also return true, because the usage has already been printed
                // here.
                return true;
            } catch (Exception e) {
                // Returning false lets the server show the usage text declared for the command.
                return false;
            }
        } else if (cmd.getName().equalsIgnoreCase("gr.pvp")) {
            try {
                if (args.length < 1) {
                    sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Too few arguments (" + args.length + ").");
                    sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Usage: /gr.pvp [enable|disable|status]");
                } else if (args.length > 1) {
                    sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Too many arguments (" + args.length + ").");
                    sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Usage: /gr.pvp [enable|disable|status]");
                } else {
                    if (args[0].equalsIgnoreCase("enable")) {
                        plugin.getGrConfig().set("pvp.enabled", true);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.PVP] is now" + ChatColor.YELLOW + " enabled");
                    } else if (args[0].equalsIgnoreCase("disable")) {
                        plugin.getGrConfig().set("pvp.enabled", false);
                        sender.sendMessage(ChatColor.WHITE + "[GR.PVP] is now" + ChatColor.YELLOW + " disabled");
                        plugin.saveGrConfig();
                    } else if (args[0].equalsIgnoreCase("status")) {
                        sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Enabled: " + ChatColor.YELLOW + plugin.getGrConfig().getBoolean("pvp.enabled"));
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[GR.PVP] Usage: /gr.pvp [enable|disable|status]");
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (cmd.getName().equalsIgnoreCase("gr.i2k")) {
            if (args.length < 1) {
                sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Too few arguments (" + args.length + ").");
            }
            else if (args.length >= 1) {
                // Single-argument subcommands: the toggles, the mode switches, status, list and
                // purge.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("enable")) {
                        plugin.getGrConfig().set("i2k.enabled", true);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] is now" + ChatColor.YELLOW + " enabled");
                    } else if (args[0].equalsIgnoreCase("disable")) {
                        plugin.getGrConfig().set("i2k.enabled", false);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] is now" + ChatColor.YELLOW + " disabled");
                    } else if (args[0].equalsIgnoreCase("erase")) {
                        // The mode is stored as a plain string. The listener compares it
                        // case-insensitively against "erase" and "drop".
                        plugin.getGrConfig().set("i2k.mode", "erase");
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Mode set to " + ChatColor.YELLOW + plugin.getGrConfig().getString("i2k.mode"));
                    } else if (args[0].equalsIgnoreCase("drop")) {
                        plugin.getGrConfig().set("i2k.mode", "drop");
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Mode set to " + ChatColor.YELLOW + plugin.getGrConfig().getString("i2k.mode"));
                    } else if (args[0].equalsIgnoreCase("status")) {
                        // The mode line is shown only while the feature is enabled.
                        if (!plugin.getGrConfig().getBoolean("i2k.enabled")) {
                            sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Enabled: " + ChatColor.YELLOW + plugin.getGrConfig().getBoolean("i2k.enabled"));
                        } else {
                            sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Enabled: " + ChatColor.YELLOW + plugin.getGrConfig().getBoolean("i2k.enabled"));
                            sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Mode: " + ChatColor.YELLOW + plugin.getGrConfig().getString("i2k.mode"));
                        }
                    } else if (args[0].equalsIgnoreCase("list")) {
                        // getIntegerList gives an empty list when the key is missing, so after a
                        // purge this prints the no-items message.
                        List<Integer> ids = plugin.getGrConfig().getIntegerList("i2k.items");
                        if (ids.size() > 0) {
                            for (Integer i : ids) {
                                try {
                                    // Looks up the numeric id. An id with no material gives null,
                                    // mat.name() then throws, and the catch skips that entry so
                                    // the remaining ids are still listed.
                                    Material mat = Material.getMaterial(i);
                                    sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Item ID: " + i.toString() + " (" + mat.name().replace("_", " ") + ")");
                                } catch (Exception e) {
                                    // Unknown item id.
                                }
                            }
                        } else {
                            sender.sendMessage(ChatColor.WHITE + "[GR.I2K] There are no items to list");
                        }
                    } else if (args[0].equalsIgnoreCase("purge")) {
                        // Setting null removes the key, so later reads of i2k.items return an
                        // empty list.
                        plugin.getGrConfig().set("i2k.items", null);
                        plugin.saveGrConfig();
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] All items purged.");
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Usage: /gr.i2k [enable|disable|status|erase|drop|list|purge] | ([add|remove] <itemid>)");
                    }
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("add")) {
                        // The list is read fresh from the config, changed, and then written back
                        // whole with set.
                        List<Integer> ids = plugin.getGrConfig().getIntegerList("i2k.items");
                        try {
                            // A non-numeric argument makes parseInt throw, which leads to return
                            // false and the usage. The only check is that the id maps to a
                            // Material. Duplicates are not checked, so adding 5 twice stores [5,
                            // 5].
                            if (Material.getMaterial(Integer.parseInt(args[1])) != null) {
                                ids.add(Integer.parseInt(args[1]));
                                plugin.getGrConfig().set("i2k.items", ids);
                                plugin.saveGrConfig();
                                sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Item added.");
                            } else {
                                sender.sendMessage(ChatColor.WHITE + "[GR] Error, the item being added is not recognized.");
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("remove")) {
                        List<Integer> ids = plugin.getGrConfig().getIntegerList("i2k.items");
                        try {
                            if (Material.getMaterial(Integer.parseInt(args[1])) != null) {
                                // indexOf returns an int, so remove(int) removes by position. For
                                // [5, 7], removing 7 finds index 1 and leaves [5]. An id that is
                                // not in the list gives -1, remove throws, and the catch returns
                                // false. Only the first of several equal ids is removed.
                                ids.remove(ids.indexOf(Integer.parseInt(args[1])));
                                plugin.getGrConfig().set("i2k.items", ids);
                                plugin.saveGrConfig();
                                sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Item removed.");
                            } else {
                                sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Error, the item being added is not recognized.");
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Usage: /gr.i2k [add|remove|list] <itemid>");
                    }
                } else if (args.length > 2) {
                    sender.sendMessage(ChatColor.WHITE + "[GR.I2K] Usage: /gr.i2k [enable|disable|status|erase|drop|list|purge] | ([add|remove] <itemid>)");
                }
            }

        }
        // Command names not matched above, and every gr.i2k path that does not throw, end here
        // with true.
        return true;
    }
}
