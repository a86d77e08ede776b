// Stand-in for Bukkit's PlayerInventory: 4 armour slots and 36 item slots, heldSlot (0 at first) being the held item.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private ItemStack[] armor = new ItemStack[4];
    private ItemStack[] items = new ItemStack[36];
    public int heldSlot;

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public ItemStack getItemInHand() {
        return items[heldSlot];
    }

    public void setArmorContents(ItemStack[] stacks) {
        armor = Arrays.copyOf(stacks, 4);
    }

    public void setContents(ItemStack[] stacks) {
        // Longer arrays are cut here, while Bukkit throws.
        items = Arrays.copyOf(stacks, 36);
    }

    public void setItemInHand(ItemStack stack) {
        items[heldSlot] = stack;
    }
}
