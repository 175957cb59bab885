// Stand-in for the game's enchantments component: levels by enchantment id.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());

    private final Map<String, Integer> levels;

    private ItemEnchantments(Map<String, Integer> levels) {
        this.levels = levels;
    }

    @Override
    public String toString() {
        return levels.toString();
    }

    public static class Mutable {
        private final Map<String, Integer> levels;

        public Mutable(ItemEnchantments enchantments) {
            levels = new LinkedHashMap<>(enchantments.levels);
        }

        /**
         * Stores any level, unlike the game, which drops the enchantment at level zero or below.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            levels.put(enchantment.key().location().toString(), level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new LinkedHashMap<>(levels));
        }
    }
}
