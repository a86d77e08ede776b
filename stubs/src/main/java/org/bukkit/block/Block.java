// Stand-in for Bukkit's Block: its type, and a Sign as its state when it is a sign post.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    final int x, y, z;
    private Material type;

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Sign getState() {
        // Other blocks give null here, while Bukkit returns a plain BlockState.
        return type == Material.SIGN_POST ? new Sign(this) : null;
    }
}
