// Stand-in for the game's items: those the mod's code and its shipped shop and sell data name.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item PAPER = register("paper");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item CHEST = register("chest");
    public static final Item BARRIER = register("barrier");
    public static final Item ARROW = register("arrow");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    /**
     * Unlike the game, which has a GRAY_STAINED_GLASS_PANE field among other colours, this stub
     * registers only the gray pane.
     */
    public static final Colored STAINED_GLASS_PANE = new Colored("stained_glass_pane");

    static {
        // These get no field, only a registry entry, unlike the game, which gives each item a
        // field.
        for (String path : List.of("coal", "iron_ingot", "copper_ingot", "redstone", "lapis_lazuli", "diamond", "emerald",
                "quartz", "netherite_ingot", "stone", "cobblestone", "granite", "diorite", "andesite", "deepslate",
                "cobbled_deepslate", "tuff", "calcite", "dirt", "grass_block", "sand", "red_sand", "gravel", "clay",
                "sandstone", "red_sandstone", "bricks", "stone_bricks", "mossy_stone_bricks", "mud_bricks", "blackstone",
                "basalt", "netherrack", "nether_bricks", "end_stone", "obsidian", "glass", "oak_log", "spruce_log",
                "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log", "oak_planks",
                "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "dark_oak_planks", "mangrove_planks",
                "cherry_planks", "bamboo_planks", "white_wool", "terracotta", "snow_block", "ice", "packed_ice", "bread",
                "apple", "cooked_beef", "cooked_porkchop", "cooked_chicken", "baked_potato", "golden_carrot", "cookie")) {
            register(path);
        }
    }

    private Items() {
    }

    /** Called by BuiltInRegistries so that every item is registered before the registry is used. */
    public static void bootstrap() {
    }

    private static Item register(String path) {
        Identifier id = Identifier.parse(path);
        return BuiltInRegistries.ITEM.register(id, new Item(id));
    }

    /** An item that comes in colours; the mod uses the gray one. */
    public static final class Colored {
        private final Item gray;

        private Colored(String path) {
            gray = register("gray_" + path);
        }

        public Item gray() {
            return gray;
        }
    }
}
