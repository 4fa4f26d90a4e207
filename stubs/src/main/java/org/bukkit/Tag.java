// Stand-in for the server's API (see README): material tags, decided from the material's name.
package org.bukkit;

import java.util.function.Predicate;

public final class Tag {
    public static final Tag STAIRS = new Tag(name -> name.endsWith("_STAIRS"));
    public static final Tag SLABS = new Tag(name -> name.endsWith("_SLAB"));
    public static final Tag WALLS = new Tag(name -> name.endsWith("_WALL"));
    public static final Tag PRESSURE_PLATES = new Tag(name -> name.endsWith("_PRESSURE_PLATE"));
    /**
     * Any name containing GOLD matches here; the game's tag is a fixed list that also holds BELL
     * and CLOCK.
     */
    public static final Tag ITEMS_PIGLIN_LOVED = new Tag(name -> name.contains("GOLD"));
    private final Predicate<String> rule;
    private Tag(Predicate<String> rule){
        this.rule = rule;
    }
    public boolean isTagged(Material material){
        return rule.test(material.name());
    }
}
