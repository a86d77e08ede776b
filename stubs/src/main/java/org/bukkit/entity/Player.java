// Stand-in for Bukkit's Player: what is sent to the player prints without colour codes.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final Location location;
    private PlayerInventory inventory = new PlayerInventory();
    public int totalExperience, level;
    public Player killer;

    public Player(String name, World world, Location location) {
        this.name = name;
        this.world = world;
        this.location = location;
    }

    /** The same player after leaving and joining again: a new object with the same name, place, items and experience. */
    public Player(Player left) {
        this(left.name, left.world, left.location);
        inventory = left.inventory;
        totalExperience = left.totalExperience;
        level = left.level;
    }

    @Override
    public void sendMessage(String message) {
        // Colour codes are stripped here, while Bukkit passes them to the client.
        System.out.println(message.replaceAll("\u00a7.", ""));
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public int getLevel() {
        return level;
    }

    public Player getKiller() {
        return killer;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }
}
