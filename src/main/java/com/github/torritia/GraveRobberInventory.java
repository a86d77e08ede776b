/*
 * Keeps a player's inventory across death. The death handler stores armor, contents and held item
 * under the player's name, clears the world drops, trims experience by a percentage and puts up a
 * grave sign. The respawn handler then reads the same three maps back into the inventory. Data is
 * only restored if an earlier death stored it under that name.
 */
package com.github.torritia;

import java.util.HashMap;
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

public class GraveRobberInventory implements Listener{

	/**
	 * Keyed by player name; each death overwrites that player's earlier entry.
	 */
	private Map<String, ItemStack[]> pArmor = new HashMap<String, ItemStack[]>();
	private Map<String, ItemStack[]> pItems = new HashMap<String, ItemStack[]>();
	private Map<String, ItemStack> pHand = new HashMap<String, ItemStack>();
	private double xpmod = 0.065; // 6.5% default XP penalty
	
    @EventHandler
    public void getItems(PlayerDeathEvent evt){
    	evt.setKeepLevel(false); // reset the players level at death
    	// player death event, store armor, items and held item per player
		Player p = evt.getEntity();
		pArmor.put(p.getName(), p.getInventory().getArmorContents());
		pItems.put(p.getName(), p.getInventory().getContents());	
		pHand.put(p.getName(), p.getItemInHand());
		// Emptying the drops stops the items falling into the world, since they come back on
		// respawn.
		evt.getDrops().clear();
		if(p.getLevel() > 0){
			int nXP = getDeathPenalty(p.getLevel(),p.getTotalExperience());
			// Example: 1000 XP at level 5 leaves 935 after the penalty, then (int)sqrt(935/1.75) =
			// 23, minus 1 gives level 22.
			int nLevel = (int) Math.sqrt(nXP / 1.75) - 1;
			evt.setNewTotalExp(nXP);
			evt.setNewLevel(nLevel);
		}
		
		// Create a sign at the players death point
		Location loc = p.getLocation();
		// One block above the player's block position.
		Block block = p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() + 1, loc.getBlockZ());
		block.setType(Material.SIGN_POST);
		// The cast holds because the block was just made a sign post.
		Sign s = (Sign)block.getState();
		s.setLine(0, "Here Lies");
		s.setLine(1, p.getDisplayName());
		s.setLine(2, "RIP");
		s.update();
		p.sendMessage(ChatColor.RED + "[GR.Inv] Inventory Picked Up.");
    }
    
    @EventHandler
    public void setItems(PlayerRespawnEvent evt){
    	// player respawn event, return the stored items to the player
    	Player p = evt.getPlayer();
    	PlayerInventory pi = p.getInventory();
    	if(pArmor.containsKey(p.getName())){
    		pi.setArmorContents(pArmor.get(p.getName()));
    	}
    	if(pItems.containsKey(p.getName())){
    		pi.setContents(pItems.get(p.getName()));
    	}
    	if(pHand.containsKey(p.getName())){
    		pi.setItemInHand(pHand.get(p.getName()));
    	}  	
    	
    	p.sendMessage(ChatColor.RED + "[GR.Inv] Inventory Restored.");
    	
    }

    /**
     * Returns the XP left after removing the xpmod share, rounded down; below level 2 the XP is
     * kept whole.
     */
    private int getDeathPenalty(int level, int xp){
    	if(level < 2) { return xp; }
    	return (int) Math.floor(xp - (xp*xpmod));
    }
}
