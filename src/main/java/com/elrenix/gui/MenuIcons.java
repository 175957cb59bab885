package com.elrenix.gui;

import com.elrenix.ElreNix;
import com.elrenix.data.EnchantRef;
import com.elrenix.data.ShopEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Shared item/icon builders for the chest-GUI menus.
 */
public final class MenuIcons {

    private MenuIcons() {}

    /** Resolves an item id (e.g. {@code "minecraft:diamond_sword"}) to an
     *  {@link Item}, falling back to a barrier for unknown ids. */
    public static Item resolveItem(String id) {
        // Only an unregistered id reaches the barrier fallback below.
        Identifier loc = Identifier.parse(id);
        return BuiltInRegistries.ITEM.getOptional(loc).orElseGet(() -> {
            ElreNix.LOGGER.warn("Unknown item id '{}' in shop/sell data, showing barrier instead.", id);
            return Items.BARRIER;
        });
    }

    /**
     * Builds the icon shown for a shop entry: the real item, or for enchant
     * entries an enchanted book with stored enchantments, renamed to the
     * entry's display name. Adds a two-line lore showing the price and
     * purchase hints.
     */
    public static ItemStack buildEntryIcon(ShopEntry entry, HolderLookup.Provider registries) {
        ItemStack stack;
        if (entry.enchantments != null && !entry.enchantments.isEmpty()) {
            stack = new ItemStack(Items.ENCHANTED_BOOK);
            // Enchantments are a data-driven registry, so they are resolved through the given
            // lookup and not through BuiltInRegistries.
            ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            HolderLookup.RegistryLookup<Enchantment> enchantments =
                registries.lookupOrThrow(Registries.ENCHANTMENT);

            for (EnchantRef ref : entry.enchantments) {
                Identifier loc = Identifier.parse(ref.id);
                Holder<Enchantment> holder =
                    enchantments.get(ResourceKey.create(Registries.ENCHANTMENT, loc)).orElse(null);
                // An enchantment id that does not resolve is skipped without a warning, so the
                // book can end up with fewer enchantments than listed.
                if (holder != null) {
                    builder.set(holder, ref.level);
                }
            }
            stack.set(DataComponents.STORED_ENCHANTMENTS, builder.toImmutable());
            // The display name is only applied to enchanted books. Plain items keep their default
            // name.
            if (entry.displayname != null) {
                stack.set(DataComponents.CUSTOM_NAME,
                    Component.literal(entry.displayname).withStyle(ChatFormatting.AQUA));
            }
        } else {
            stack = new ItemStack(resolveItem(entry.item));
        }

        List<Component> lore = new ArrayList<>();
        lore.add(Component.literal("Price: ").withStyle(ChatFormatting.GRAY)
            .append(Component.literal("$" + formatPrice(entry.price)).withStyle(ChatFormatting.GREEN)));
        // This hint must match the quantities used by ShopCategoryMenu: 1 for a normal click, 16
        // for QUICK_MOVE.
        lore.add(Component.literal("Click to buy 1, shift-click for 16").withStyle(ChatFormatting.DARK_GRAY));
        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    /** Convenience builder for a plain-named icon (navigation buttons,
     *  info signs, spacers). */
    public static ItemStack namedIcon(Item item, String name, ChatFormatting color, String... lore) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME,
            Component.literal(name).withStyle(color, ChatFormatting.BOLD));
        // With no lore arguments, no LORE component is set at all.
        if (lore.length > 0) {
            List<Component> loreLines = new ArrayList<>();
            for (String line : lore) {
                loreLines.add(Component.literal(line).withStyle(ChatFormatting.DARK_GRAY));
            }
            stack.set(DataComponents.LORE, new ItemLore(loreLines));
        }
        return stack;
    }

    /** Formats a price without decimals for whole numbers, otherwise with two. */
    public static String formatPrice(double price) {
        // Examples: 5.0 gives "5" and 12.5 gives "12.50". String.format follows the default
        // locale, so the decimal separator can be a comma.
        return price == Math.floor(price)
            ? String.format("%.0f", price)
            : String.format("%.2f", price);
    }
}
