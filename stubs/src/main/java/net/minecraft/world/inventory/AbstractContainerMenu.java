// Stand-in for the game's menu: numbered slots, the stack carried by the mouse, the default
// click (swap or merge with the carried stack) and shift-click (quickMoveStack), and closing.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType type, int containerId) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public abstract int slotCount();

    public abstract ItemStack getSlotItem(int slot);

    public abstract void setSlotItem(int slot, ItemStack stack);

    public ItemStack getCarried() {
        return carried;
    }

    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        if (slotId < 0 || slotId >= slotCount()) {
            return;
        }
        if (clickType == ContainerInput.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = getSlotItem(slotId);
        if (!inSlot.isEmpty() && !carried.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.max(0, Math.min(carried.getCount(), ItemStack.MAX_STACK_SIZE - inSlot.getCount()));
            inSlot.grow(moved);
            carried.shrink(moved);
        } else {
            setSlotItem(slotId, carried);
            carried = inSlot;
        }
    }

    /** The menu closes: the carried stack goes back to the inventory, or is dropped. */
    public void removed(Player player) {
        giveBack(player, carried);
        carried = ItemStack.EMPTY;
    }

    /** Moves every stack of the container to the player's inventory, dropping what does not fit. */
    protected void clearContainer(Player player, SimpleContainer container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            giveBack(player, container.getItem(slot));
            container.setItem(slot, ItemStack.EMPTY);
        }
    }

    private static void giveBack(Player player, ItemStack stack) {
        if (!stack.isEmpty() && !player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }
}
