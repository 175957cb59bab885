// Stand-in for the game's world scoreboard; the mod only builds packet objects on it.
package net.minecraft.world.scores;

public class Scoreboard {
}
