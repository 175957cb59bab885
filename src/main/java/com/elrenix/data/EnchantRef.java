package com.elrenix.data;

/**
 * Minimal enchantment reference used by shop entries.
 */
public class EnchantRef {

    /** Enchantment id, e.g. "minecraft:fortune". */
    public String id;

    /** Enchantment level. */
    public int level;
}
