// Stand-in for the game's NBT tag; its toString is the text that TagParser reads back.
package net.minecraft.nbt;

public interface Tag {
}
