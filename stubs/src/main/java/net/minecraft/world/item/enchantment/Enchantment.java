// Stand-in for the game's enchantment; the stand-in knows them by id alone.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
