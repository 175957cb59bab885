// Stand-in for the game's registry view handed to command registration; the mod does not use it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
