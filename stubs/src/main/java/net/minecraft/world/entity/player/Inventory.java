// Stand-in for a player's inventory: 36 slots, of which 0-8 are the hotbar with one selected.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    /** The selected hotbar slot, 0-8: the held item. */
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /** Removes that very stack from the slot that holds it. */
    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i) == stack) {
                setItem(i, ItemStack.EMPTY);
            }
        }
    }
}
