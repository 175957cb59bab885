/*
 * Builds a one-row chest menu that shows one icon per shop category and turns clicks on those
 * icons into opening that category's menu. The constructor fills the top row from
 * ShopData.categories(), and clicked reads the same list again, mapping slot number to list index.
 * Both therefore rely on the list keeping its order between opening and clicking. Clicks outside
 * the top row fall through to normal chest handling.
 */
package com.elrenix.gui;

import com.elrenix.data.ShopCategory;
import com.elrenix.data.ShopData;

import java.util.List;

import net.minecraft.ChatFormatting;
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

public class ShopMenu extends ChestMenu {
    private static final int ROWS = 1;
    private static final int TOP_SLOTS = ROWS * 9;

    public ShopMenu(int containerId, Inventory playerInventory) {
        super(MenuType.GENERIC_9x1, containerId, playerInventory, new SimpleContainer(TOP_SLOTS), ROWS);
        populate();
    }

    private void populate() {
        List<ShopCategory> categories = ShopData.categories();
        // Only the first nine categories get an icon, so any later ones cannot be reached from
        // this menu.
        for (int i = 0; i < categories.size() && i < TOP_SLOTS; i++) {
            ShopCategory category = categories.get(i);
            // The lore shows the entry count, so a category with 12 entries reads "12 items".
            ItemStack icon = MenuIcons.namedIcon(MenuIcons.resolveItem(category.icon), category.category,
                    ChatFormatting.GOLD, category.entries.size() + " items", "Click to browse");
            getContainer().setItem(i, icon);
        }
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // Every click in the top row is handled here and never passed on, so icons cannot be taken
        // or moved. Empty slots and clicks by non-server players do nothing.
        if (slotId >= 0 && slotId < TOP_SLOTS) {
            List<ShopCategory> categories = ShopData.categories();
            if (slotId < categories.size() && player instanceof ServerPlayer serverPlayer) {
                ShopCategory category = categories.get(slotId);
                serverPlayer.openMenu(new MenuProvider() {
                    @Override
                    public Component getDisplayName() {
                        return Component.literal(category.category);
                    }

                    @Override
                    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                        // The clicked slot is used as the category index, matching the order
                        // populate used.
                        return new ShopCategoryMenu(id, inventory, slotId, 0);
                    }
                });
            }
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu is not tied to a block, so it never closes because of distance.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicks move nothing, which keeps the icons in place and keeps player items out of
        // the top row.
        return ItemStack.EMPTY;
    }
}
