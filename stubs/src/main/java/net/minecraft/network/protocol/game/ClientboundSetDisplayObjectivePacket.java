// Stand-in for the game's packet that shows an objective in a display slot of a client.
package net.minecraft.network.protocol.game;

import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;

public record ClientboundSetDisplayObjectivePacket(DisplaySlot slot, String objectiveName) {

    public ClientboundSetDisplayObjectivePacket(DisplaySlot slot, Objective objective) {
        this(slot, objective.name());
    }
}
