// Stand-in for the game's item stack: an item, a count and data components. CODEC writes the id,
// the count and the components through Gson and reads them back.
package net.minecraft.world.item;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    /**
     * Every item stacks to 64 in this stub; the game takes the limit from each stack, such as 16
     * for ender pearls and 1 for tools.
     */
    public static final int MAX_STACK_SIZE = 64;
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private static final Gson GSON = new Gson();

    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", stack.item.toString());
            json.addProperty("count", stack.count);
            json.add("components", stack.componentsJson());
            return DataResult.success(ops.fromJson(json));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            try {
                // The game's codec makes components optional and counts default to 1, and it
                // allows only counts of 1 to 99. Here a missing count or a missing components
                // object ends in the error below, and any count is accepted.
                JsonObject json = ops.toJson(input).getAsJsonObject();
                String id = json.get("id").getAsString();
                Optional<Item> item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(id));
                if (item.isEmpty()) {
                    return DataResult.error("Unknown item id: " + id);
                }
                ItemStack stack = new ItemStack(item.get(), json.get("count").getAsInt());
                JsonObject components = json.getAsJsonObject("components");
                for (DataComponentType<?> type : DataComponents.ALL) {
                    JsonElement value = components.get(type.id());
                    if (value != null) {
                        stack.components.put(type, GSON.fromJson(value, type.type()));
                    }
                }
                return DataResult.success(stack);
            } catch (RuntimeException e) {
                return DataResult.error("Not an item stack: " + e.getMessage());
            }
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.componentsJson().equals(b.componentsJson());
    }

    private JsonObject componentsJson() {
        JsonObject json = new JsonObject();
        components.forEach((type, value) -> json.add(type.id(), GSON.toJsonTree(value)));
        return json;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /** A null value removes the component. */
    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : item.getName();
    }

    /** Count, id, custom name, lore and stored enchantments, as the stand-in server prints a stack. */
    @Override
    public String toString() {
        // The game's toString gives only the count and the item id; the name, lore and
        // enchantments are added by this stub.
        StringBuilder text = new StringBuilder(getCount() + " " + getItem());
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            text.append(" \"").append(name.getString()).append('"');
        }
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) {
            text.append(lore.lines().stream().map(Component::getString).collect(Collectors.joining(" | ", " [", "]")));
        }
        ItemEnchantments enchantments = get(DataComponents.STORED_ENCHANTMENTS);
        if (enchantments != null) {
            text.append(' ').append(enchantments);
        }
        return text.toString();
    }
}
