// Stand-in for the game's chest menu: the container's slots first, then the 27 inventory slots,
// then the 9 hotbar slots; a shift-click moves a stack between container and inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;
    private final Inventory inventory;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, SimpleContainer container, int rows) {
        super(type, containerId);
        this.container = container;
        this.inventory = inventory;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    @Override
    public int slotCount() {
        return container.getContainerSize() + 36;
    }

    /** The inventory index of a menu slot, or -1 for a slot of the container. */
    private int inventoryIndex(int slot) {
        int index = slot - container.getContainerSize();
        return index < 0 ? -1 : index < 27 ? index + 9 : index - 27;
    }

    @Override
    public ItemStack getSlotItem(int slot) {
        int index = inventoryIndex(slot);
        return index < 0 ? container.getItem(slot) : inventory.getItem(index);
    }

    @Override
    public void setSlotItem(int slot, ItemStack stack) {
        int index = inventoryIndex(slot);
        if (index < 0) {
            container.setItem(slot, stack);
        } else {
            inventory.setItem(index, stack);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack stack = getSlotItem(index);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack moved = stack.copy();
        if (inventoryIndex(index) < 0) {
            inventory.add(stack);
        } else {
            container.add(stack);
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
