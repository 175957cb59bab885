// Stand-in for the game's packet that adds a team with its entries, or changes a team's prefix.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

public record ClientboundSetPlayerTeamPacket(String name, boolean add, Component prefix, List<String> players) {

    public static ClientboundSetPlayerTeamPacket createAddOrModifyPacket(PlayerTeam team, boolean add) {
        return new ClientboundSetPlayerTeamPacket(team.getName(), add, team.getPlayerPrefix(), List.copyOf(team.getPlayers()));
    }
}
