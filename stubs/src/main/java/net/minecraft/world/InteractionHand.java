// Stand-in for the game's hands; a player of the stand-in holds items in the main hand only.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
