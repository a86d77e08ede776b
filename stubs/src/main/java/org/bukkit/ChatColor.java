// Stand-in for Bukkit's ChatColor: the colours GraveRobber uses, printing as their colour codes.
package org.bukkit;

public enum ChatColor {
    RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
