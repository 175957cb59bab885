// Stand-in for the game's plain container: a fixed number of item stacks.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Merges the stack into stacks of the same item and components, then into empty slots. What
     * does not fit stays in the stack; answers whether all of it fit.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty() && ItemStack.isSameItemSameComponents(items[i], stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), ItemStack.MAX_STACK_SIZE - items[i].getCount()));
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                items[i].setCount(Math.min(stack.getCount(), ItemStack.MAX_STACK_SIZE));
                stack.shrink(items[i].getCount());
            }
        }
        return stack.isEmpty();
    }
}
