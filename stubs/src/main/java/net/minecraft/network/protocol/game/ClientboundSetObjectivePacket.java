// Stand-in for the game's packet that adds (method 0) a scoreboard objective on a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;

public record ClientboundSetObjectivePacket(String objectiveName, Component displayName, int method) {

    public ClientboundSetObjectivePacket(Objective objective, int method) {
        this(objective.name(), objective.displayName(), method);
    }
}
