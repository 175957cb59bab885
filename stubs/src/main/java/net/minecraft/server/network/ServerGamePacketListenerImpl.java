// Stand-in for a player's connection: keeps what the player's client would show of the
// scoreboard packets it is sent. A new connection starts with an empty view.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.DisplaySlot;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Map<String, Component> objectives = new HashMap<>();
    private String sidebarObjective;
    private final Map<String, Component> teamPrefixes = new HashMap<>();
    private final Map<String, String> teamOfEntry = new HashMap<>();
    private final Map<String, Map<String, Integer>> scores = new HashMap<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * In the game, send passes the packet to the player's network connection; this stub sends
     * nothing and only records what a client would show. An objective is kept only when added
     * (method 0), so a changed title stays as it was, and removed objectives or teams stay
     * recorded.
     */
    public void send(Object packet) {
        if (packet instanceof ClientboundSetObjectivePacket objective && objective.method() == 0) {
            objectives.put(objective.objectiveName(), objective.displayName());
        } else if (packet instanceof ClientboundSetDisplayObjectivePacket display && display.slot() == DisplaySlot.SIDEBAR) {
            sidebarObjective = display.objectiveName();
        } else if (packet instanceof ClientboundSetPlayerTeamPacket team) {
            // A client changes only the teams it has.
            if (team.add()) {
                team.players().forEach(entry -> teamOfEntry.put(entry, team.name()));
            }
            if (team.add() || teamPrefixes.containsKey(team.name())) {
                teamPrefixes.put(team.name(), team.prefix());
            }
        } else if (packet instanceof ClientboundSetScorePacket score) {
            scores.computeIfAbsent(score.objectiveName(), name -> new HashMap<>()).put(score.owner(), score.score());
        }
    }

    /** The sidebar as the client draws it: the title, then each entry with its team's prefix, highest score first. */
    public List<String> sidebar() {
        List<String> lines = new ArrayList<>();
        Component title = objectives.get(sidebarObjective);
        if (title != null) {
            lines.add(title.getString());
            scores.getOrDefault(sidebarObjective, Map.of()).entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(score -> {
                        Component prefix = teamPrefixes.get(teamOfEntry.get(score.getKey()));
                        lines.add((prefix == null ? "" : prefix.getString()) + score.getKey());
                    });
        }
        return lines;
    }
}
