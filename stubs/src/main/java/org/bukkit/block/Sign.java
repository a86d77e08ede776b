// Stand-in for Bukkit's Sign (and the block state behind it): update() prints its position and lines.
package org.bukkit.block;

public class Sign {
    private final Block block;
    private final String[] lines = {"", "", "", ""};

    Sign(Block block) {
        this.block = block;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public void update() {
        System.out.println("Sign at " + block.x + ", " + block.y + ", " + block.z + ": " + String.join(" | ", lines));
    }
}
