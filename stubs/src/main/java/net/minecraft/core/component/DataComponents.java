// Stand-in for the game's item data components that the mod reads and writes.
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME =
            new DataComponentType<>("minecraft:custom_name", Component.class);
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("minecraft:lore", ItemLore.class);
    public static final DataComponentType<CustomData> CUSTOM_DATA =
            new DataComponentType<>("minecraft:custom_data", CustomData.class);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS =
            new DataComponentType<>("minecraft:stored_enchantments", ItemEnchantments.class);
    /** Every type above, so that a saved stack's components can be read back by id. */
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_NAME, LORE, CUSTOM_DATA, STORED_ENCHANTMENTS);

    private DataComponents() {
    }
}
