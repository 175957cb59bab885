// Stand-in for the game's world: its server and its scoreboard.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    private final MinecraftServer server;
    private final Scoreboard scoreboard = new Scoreboard();

    public Level(MinecraftServer server) {
        this.server = server;
    }

    /** The stand-in runs the server side only. */
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
