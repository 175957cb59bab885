/*
 * Draws one page of a shop category from ShopData when built and turns clicks into navigation or
 * purchases. The page and page count are fixed per instance, so changing page opens a new
 * ShopCategoryMenu instead of redrawing. Back opens ShopMenu. A purchase re-reads the category by
 * index, charges ElreNix.ECONOMY, then gives an item built like its icon.
 */
package com.elrenix.gui;

import com.elrenix.ElreNix;
import com.elrenix.data.ShopCategory;
import com.elrenix.data.ShopData;
import com.elrenix.data.ShopEntry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Paginated view of a single shop category inside a 6-row chest. Top 5 rows
 * (45 slots) hold items; the bottom row holds navigation (Back, Prev page,
 * page indicator, Next page). Click an item to buy 1 of it, shift-click
 * for 16.
 */
public class ShopCategoryMenu extends ChestMenu {
    private static final int ROWS = 6;
    private static final int TOP_SLOTS = ROWS * 9;
    /**
     * 54 - 9 = 45 item slots per page; the nav row is 45..53, with Back 45, Prev 48, page info 49
     * and Next 50.
     */
    private static final int ITEMS_PER_PAGE = TOP_SLOTS - 9;
    private static final int NAV_ROW_START = ITEMS_PER_PAGE;

    private static final int SLOT_BACK = NAV_ROW_START;
    private static final int SLOT_PREV = NAV_ROW_START + 3;
    private static final int SLOT_PAGE_INFO = NAV_ROW_START + 4;
    private static final int SLOT_NEXT = NAV_ROW_START + 5;

    private final int categoryIndex;
    private final int page;
    private final int pageCount;
    private final HolderLookup.Provider registries;

    public ShopCategoryMenu(int containerId, Inventory playerInventory, int categoryIndex, int page) {
        super(MenuType.GENERIC_9x6, containerId, playerInventory, new SimpleContainer(TOP_SLOTS), ROWS);
        this.categoryIndex = categoryIndex;
        this.registries = playerInventory.player.registryAccess();

        List<ShopCategory> categories = ShopData.categories();
        // An out-of-range index gives no category, so the page shows only filler and the Back
        // button.
        ShopCategory category = categoryIndex >= 0 && categoryIndex < categories.size() ? categories.get(categoryIndex) : null;
        int entryCount = category != null ? category.entries.size() : 0;
        // Ceiling division: 46 entries give (46 + 44) / 45 = 2 pages; 0 entries give 0, raised to
        // 1.
        this.pageCount = Math.max(1, (entryCount + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        // Clamps the requested page: 5 with 2 pages becomes 1, and -1 becomes 0.
        this.page = Math.max(0, Math.min(page, pageCount - 1));
        populate(category);
    }

    private void populate(ShopCategory category) {
        // Only the nav row gets filler panes; item slots past the last entry stay empty.
        for (int i = NAV_ROW_START; i < TOP_SLOTS; i++) {
            getContainer().setItem(i, MenuIcons.namedIcon(Items.STAINED_GLASS_PANE.gray(), " ", ChatFormatting.GRAY));
        }
        getContainer().setItem(SLOT_BACK, MenuIcons.namedIcon(Items.ARROW, "Back to categories", ChatFormatting.YELLOW));

        if (category != null) {
            // Page 1 shows entries 45..89 in slots 0..44.
            int start = page * ITEMS_PER_PAGE;
            int end = Math.min(start + ITEMS_PER_PAGE, category.entries.size());
            for (int i = start; i < end; i++) {
                ShopEntry entry = category.entries.get(i);
                ItemStack icon = MenuIcons.buildEntryIcon(entry, registries);
                getContainer().setItem(i - start, icon);
            }

            getContainer().setItem(SLOT_PAGE_INFO, MenuIcons.namedIcon(
                Items.PAPER,
                "Page " + (page + 1) + " / " + pageCount,
                ChatFormatting.WHITE));
            // Arrows are drawn only when that page exists; clicked uses the same tests, so a pane
            // in those slots does nothing.
            if (page > 0) {
                getContainer().setItem(SLOT_PREV, MenuIcons.namedIcon(Items.ARROW, "Previous page", ChatFormatting.GREEN));
            }
            if (page < pageCount - 1) {
                getContainer().setItem(SLOT_NEXT, MenuIcons.namedIcon(Items.ARROW, "Next page", ChatFormatting.GREEN));
            }
        }
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // Player-inventory and outside clicks keep normal handling; top slots never reach the
        // chest default, so icons cannot be taken.
        if (slotId < 0 || slotId >= TOP_SLOTS) {
            super.clicked(slotId, button, clickType, player);
            return;
        }

        // Top-slot clicks do nothing unless handled on the server side.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (slotId == SLOT_BACK) {
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("Shop");
                }

                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                    return new ShopMenu(id, inventory);
                }
            });
            return;
        }
        if (slotId == SLOT_PREV && page > 0) {
            reopen(serverPlayer, page - 1);
            return;
        }
        if (slotId == SLOT_NEXT && page < pageCount - 1) {
            reopen(serverPlayer, page + 1);
            return;
        }
        // Page info, filler and unavailable arrows are ignored.
        if (slotId >= NAV_ROW_START) {
            return;
        }

        List<ShopCategory> categories = ShopData.categories();
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            return;
        }
        ShopCategory category = categories.get(categoryIndex);
        // Page 1, slot 3 maps to entry 45 + 3 = 48.
        int entryIndex = page * ITEMS_PER_PAGE + slotId;
        if (entryIndex < 0 || entryIndex >= category.entries.size()) {
            return;
        }
        ShopEntry entry = category.entries.get(entryIndex);
        // A shift-click (QUICK_MOVE) buys 16; any other click type buys 1.
        int quantity = clickType == ContainerInput.QUICK_MOVE ? 16 : 1;
        double totalPrice = entry.price * quantity;
        // Nothing is given when the withdrawal fails; the player only sees the total needed.
        if (!ElreNix.ECONOMY.withdraw(serverPlayer.getUUID(), totalPrice)) {
            serverPlayer.sendSystemMessage(
                Component.literal("You need $" + MenuIcons.formatPrice(totalPrice) + " for that.").withStyle(ChatFormatting.RED));
            return;
        }

        // Built with the icon builder so enchanted books carry their stored enchantments; the
        // price lore is then cleared.
        ItemStack purchased = MenuIcons.buildEntryIcon(entry, registries);
        purchased.set(DataComponents.LORE, null);
        purchased.setCount(quantity);
        // If the inventory reports it cannot take the stack, it is dropped at the player's
        // position.
        if (!serverPlayer.getInventory().add(purchased)) {
            serverPlayer.drop(purchased, false);
        }
        serverPlayer.sendSystemMessage(
            Component.literal("Bought " + quantity + "x for $" + MenuIcons.formatPrice(totalPrice)).withStyle(ChatFormatting.GREEN));
    }

    private void reopen(ServerPlayer player, int newPage) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                // The title is looked up by index when the new menu is opened.
                return Component.literal(ShopData.categories().get(categoryIndex).category);
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new ShopCategoryMenu(id, inventory, categoryIndex, newPage);
            }
        });
    }

    @Override
    public boolean stillValid(Player player) {
        // Not tied to a block, so the menu never closes for distance.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicks never move items; top-slot shift-clicks are already handled as 16-item
        // purchases.
        return ItemStack.EMPTY;
    }
}
