/*
 * Keeps players' items across death and gives them back on respawn, and can also place a grave
 * sign and reduce their experience. At each death, onPlayerDeath reads the shared config and
 * decides whether the inventory is stored. getInventory then copies the armor, main contents and
 * held item into three maps keyed by player name, and adjusts the event's drop list.
 * onPlayerRespawn takes those entries out of the maps and writes them back, so each stored
 * snapshot is restored at most once. The maps live only in memory.
 */
package com.github.torritia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class GraveRobberEvents implements Listener {

    /**
     * Per-player snapshots keyed by getName(). They are filled in getInventory and removed when
     * read in setInventory and setHandItem.
     */
    private Map<String, ItemStack[]> pArmor = new HashMap<String, ItemStack[]>();
    private Map<String, ItemStack[]> pItems = new HashMap<String, ItemStack[]>();
    private Map<String, ItemStack> pHand = new HashMap<String, ItemStack>();
    /**
     * Fraction of total experience lost at each death.
     */
    private double mod = 0.075;
    /**
     * Item ids from i2k.items. They are reloaded from the config at every death that stores an
     * inventory.
     */
    private List<Integer> ikItems;

    public List<Integer> getIkItems() {
        return ikItems;
    }

    public void setIkItems(List<Integer> ikItems) {
        this.ikItems = ikItems;
    }

    private GraveRobberPlugin plugin;

    public GraveRobberEvents(GraveRobberPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent evt) {
        // No experience orbs drop and the level is not kept. The experience the player returns
        // with is set through setNewExp below.
        evt.setKeepLevel(false);
        evt.setDroppedExp(0);

        Player p = null;

        if (evt.getEntity() instanceof Player) {
            p = evt.getEntity();
        }

        if (plugin.getGrConfig().getBoolean("signpost.enabled")) {
            addSign(p);
        }
        
        // Every level range applies the same formula. With a total of 1000 the new value is
        // round(1000 - 75) = 925, and a total of 13 gives round(12.025) = 12.
        int exp = p.getTotalExperience();
        
        if (p.getLevel() >= 0 && p.getLevel() <= 16) {
            evt.setNewExp((int) Math.round(exp - (exp * mod)));
        } else if (p.getLevel() > 16 && p.getLevel() <= 31) {
            evt.setNewExp((int) Math.round(exp - (exp * mod)));
        } else if (p.getLevel() > 31) {
            evt.setNewExp((int) Math.round(exp - (exp * mod)));
        }

        // With PvP mode on, only deaths with a killer store the inventory. Other deaths keep their
        // normal drops and store nothing.
        if (plugin.getGrConfig().getBoolean("pvp.enabled")) {
            Player k = p.getKiller();
            if (k != null) {
                getInventory(p, evt);
                p.sendMessage(ChatColor.RED + "[GR] PVP Death - Inventory Picked Up.");
            } else {
                p.sendMessage(ChatColor.RED + "[GR] PVE Death - Inventory Dropped.");
            }
        } else {
            getInventory(p, evt);
            p.sendMessage(ChatColor.RED + "[GR] Inventory Picked Up.");
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent evt) {
        Player p = null;

        if (evt.getPlayer() instanceof Player) {
            p = evt.getPlayer();
        }

        if (p != null) {
            // The held item is set last, so it overwrites the held slot that setContents has just
            // filled.
            setInventory(p, pArmor, "armor");
            setInventory(p, pItems, "inventory");
            setHandItem(p, pHand);
            p.sendMessage(ChatColor.RED + "[GR] Inventory Restored.");
        }
    }

    private void addSign(Player p) {
        Location loc = p.getLocation();
        // The sign goes one block above the player's block position and replaces whatever block
        // was there.
        Block block = p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() + 1, loc.getBlockZ());
        block.setType(Material.SIGN_POST);
        Sign s = ((Sign) block.getState());
        s.setLine(0, "Here Lies");
        s.setLine(1, p.getDisplayName());
        s.setLine(2, "RIP");
        // Writes the lines to the block in the world. Without this call they stay only on the
        // state snapshot.
        s.update();
    }

    private void getInventory(Player p, PlayerDeathEvent evt) {
        // Reloaded each time, so edits to the list made with gr.i2k apply at the next death.
        setIkItems(plugin.getGrConfig().getIntegerList("i2k.items"));
        List<ItemStack> drops = evt.getDrops();
        // When enabled, only stacks whose type id is in the list are kept. When disabled,
        // everything is kept and the drops are cleared.
        if (plugin.getGrConfig().getBoolean("i2k.enabled")) {
            
            ItemStack[] armorContents = p.getInventory().getArmorContents();
            ItemStack[] inventoryContents = p.getInventory().getContents();
            ItemStack handItem = p.getInventory().getItemInHand();
            
            List<ItemStack> keptArmor = new ArrayList<ItemStack>();
            List<ItemStack> keptItems = new ArrayList<ItemStack>();
            
            for (ItemStack stack : armorContents) {
                // A null placeholder is added for each slot before the test, so the kept array has
                // the original length and order. setArmorContents then puts each kept piece back
                // in its own slot.
                keptArmor.add(null);
                try {
                    if (getIkItems().indexOf(stack.getTypeId()) != -1) {
                        keptArmor.set(keptArmor.size() - 1, stack);
                        if (plugin.getGrConfig().getString("i2k.mode").equalsIgnoreCase("drop")) {
                            // In drop mode, a kept stack is taken out of the drops so it is not
                            // also left on the ground. Every other item still drops. The removal
                            // matches by equals and takes the first equal stack.
                            drops.remove(stack);
                        }
                    }
                } catch (Exception e) {
                    // Empty slot.
                }
            }

            for (ItemStack stack : inventoryContents) {
                keptItems.add(null);
                try {
                    if (getIkItems().indexOf(stack.getTypeId()) != -1) {
                        keptItems.set(keptItems.size() - 1, stack);
                        if (plugin.getGrConfig().getString("i2k.mode").equalsIgnoreCase("drop")) {
                            drops.remove(stack);
                        }
                    }
                } catch (Exception e) {
                    // Empty slot.
                }
            }
            
            try {
                if (getIkItems().indexOf(handItem.getTypeId()) != -1) {
                    // The held item is stored only if it is listed. Otherwise nothing is stored
                    // and setHandItem leaves the hand as it is.
                    pHand.put(p.getName(), handItem);
                    if (plugin.getGrConfig().getString("i2k.mode").equalsIgnoreCase("drop")) {
                        drops.remove(handItem);
                    }
                }
            } catch (Exception e) {
                // Empty hand.
            }

            ItemStack armor[] = keptArmor.toArray(new ItemStack[keptArmor.size()]);
            ItemStack items[] = keptItems.toArray(new ItemStack[keptItems.size()]);
            
            pArmor.put(p.getName(), armor);
            pItems.put(p.getName(), items);
            
            // Erase mode clears every drop, so unlisted items vanish while the listed ones are
            // still restored on respawn.
            if (plugin.getGrConfig().getString("i2k.mode").equalsIgnoreCase("erase")) {
                drops.clear();
            }
        } else {
            // The full arrays and the held item are stored and the drops cleared, so nothing falls
            // to the ground and everything returns on respawn.
            pArmor.put(p.getName(), p.getInventory().getArmorContents());
            pItems.put(p.getName(), p.getInventory().getContents());
            pHand.put(p.getName(), p.getItemInHand());
            evt.getDrops().clear();
        }
    }

    /**
     * The type string chooses the setter, and any other string does nothing. map.remove both
     * fetches the snapshot and deletes it.
     */
    private void setInventory(Player p, Map<String, ItemStack[]> map, String type) {
        PlayerInventory i = p.getInventory();
        if (map.containsKey(p.getName())) {
            switch (type) {
                case "inventory":
                    i.setContents(map.remove(p.getName()));
                    break;
                case "armor":
                    i.setArmorContents(map.remove(p.getName()));
                    break;
            }
        }
    }

    private void setHandItem(Player p, Map<String, ItemStack> map) {
        if (map.containsKey(p.getName())) {
            p.getInventory().setItemInHand(map.remove(p.getName()));
        }
    }
}
