// Stand-in for the game's chat colours and styles; the stand-in server prints text without them.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, DARK_GRAY, GREEN, RED, YELLOW, AQUA, WHITE, BOLD
}
