// Stand-in for the game's score number format; the mod passes none.
package net.minecraft.network.chat.numbers;

public interface NumberFormat {
}
