// Stand-in for the game's kinds of menu click: a plain click, or a shift-click (QUICK_MOVE).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, QUICK_MOVE
}
