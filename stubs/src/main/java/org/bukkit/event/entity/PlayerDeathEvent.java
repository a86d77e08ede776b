// Stand-in for Bukkit's PlayerDeathEvent: the drops, and the experience the player drops and keeps.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one has no death message or keep-inventory setting, and its
 * experience values are only stored for toString.
 */
public class PlayerDeathEvent {
    private final Player player;
    private final List<ItemStack> drops;
    private int droppedExp, newExp, newLevel, newTotalExp;
    private boolean keepLevel;

    public PlayerDeathEvent(Player player, List<ItemStack> drops) {
        this.player = player;
        this.drops = drops;
    }

    public Player getEntity() {
        return player;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public void setKeepLevel(boolean keepLevel) {
        this.keepLevel = keepLevel;
    }

    public void setDroppedExp(int exp) {
        droppedExp = exp;
    }

    public void setNewExp(int exp) {
        newExp = exp;
    }

    public void setNewLevel(int level) {
        newLevel = level;
    }

    public void setNewTotalExp(int exp) {
        newTotalExp = exp;
    }

    @Override
    public String toString() {
        return "Dropped exp " + droppedExp + ", new exp " + newExp + ", new level " + newLevel
                + ", new total exp " + newTotalExp + ", keep level " + keepLevel;
    }
}
