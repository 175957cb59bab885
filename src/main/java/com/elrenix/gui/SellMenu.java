/*
 * A 27-slot tray that sells items on the server as they land in it. After each click is handled
 * normally, every stack with a SellData price is removed. The sum of price times count is
 * deposited through ElreNix.ECONOMY and reported in chat. Stacks without a price stay, and
 * clearContainer hands them back when the menu closes.
 */
package com.elrenix.gui;

import com.elrenix.ElreNix;
import com.elrenix.data.SellData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Three-row tray that sells any priced items placed in it. Unpriced items stay in the tray and go
 * back to the player when the menu closes.
 */
public class SellMenu extends ChestMenu {
    private static final int ROWS = 3;
    private static final int TRAY_SLOTS = ROWS * 9;

    public SellMenu(int containerId, Inventory playerInventory) {
        super(MenuType.GENERIC_9x3, containerId, playerInventory, new SimpleContainer(TRAY_SLOTS), ROWS);
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // Runs first so an item just placed or shift-clicked in is already in the tray when it is
        // scanned.
        super.clicked(slotId, button, clickType, player);
        if (player instanceof ServerPlayer serverPlayer) {
            double earned = 0.0;
            int soldStacks = 0;
            // E.g. 10 items priced 2.5 and 3 priced 1 earn 28.0 over 2 stacks; each priced stack
            // is emptied as it is counted.
            for (int i = 0; i < TRAY_SLOTS; i++) {
                ItemStack stack = getContainer().getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }
                Identifier loc = BuiltInRegistries.ITEM.getKey(stack.getItem());
                Double price = SellData.priceOf(loc.toString());
                // A null price means the item is not sellable and its stack stays put.
                if (price != null) {
                    earned += price * stack.getCount();
                    soldStacks++;
                    getContainer().setItem(i, ItemStack.EMPTY);
                }
            }
            // Deposit and message happen only when at least one stack sold.
            if (soldStacks > 0) {
                ElreNix.ECONOMY.deposit(serverPlayer.getUUID(), earned);
                serverPlayer.sendSystemMessage(Component.literal("Sold " + soldStacks + " stack(s) for $" + MenuIcons.formatPrice(earned)).withStyle(ChatFormatting.GREEN));
            }
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Returns what is left in the tray to the player, or drops it when it cannot be given.
        this.clearContainer(player, getContainer());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Uses the chest default, so shift-clicking a priced item from the inventory moves it into
        // the tray and it sells in the same click.
        return super.quickMoveStack(player, index);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
