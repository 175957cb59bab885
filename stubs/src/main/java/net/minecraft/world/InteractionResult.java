// Stand-in for the game's answer to a use of an item: PASS lets the item's normal use go on.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
