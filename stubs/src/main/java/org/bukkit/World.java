// Stand-in for Bukkit's World: hands out the block at a position.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
    /**
     * Each call makes a new block, so a set type is forgotten, unlike in Bukkit.
     */
    public Block getBlockAt(int x, int y, int z) {
        return new Block(x, y, z);
    }
}
