// Stand-in for Bukkit's Material: a few items with their pre-1.13 numeric ids.
package org.bukkit;

public enum Material {
    STONE(1), DIRT(3), SIGN_POST(63), DIAMOND(264), IRON_SWORD(267), DIAMOND_SWORD(276), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
