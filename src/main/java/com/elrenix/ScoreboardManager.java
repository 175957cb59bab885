package com.elrenix;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Sends a sidebar scoreboard to a player showing:
 *  Balance, Kills, Deaths, Playtime
 *
 * Line text is carried by team prefixes.
 * Entry names are invisible formatting-code strings (§0–§3) so they never
 * appear as text, but give each line a unique key for scores + teams.
 */
public class ScoreboardManager {

    private static final String OBJECTIVE_NAME = "eco_sidebar";
    /**
     * Must equal the length of ENTRY_NAMES and of the lines array built in updateFor, or indexing
     * fails.
     */
    private static final int LINES = 4;

    // §0–§3 are valid Minecraft section-sign codes; rendered as invisible
    // color codes when used as entry text. Safe unique entry names.
    private static final String[] ENTRY_NAMES = {"§0", "§1", "§2", "§3"};

    /**
     * Players whose client has already received the objective and the line teams. Entries are
     * removed only by reset.
     */
    private final Set<UUID> initialized = ConcurrentHashMap.newKeySet();

    /**
     * Creates the objective on the first call for a player, then refreshes
     * the prefix values on every call.
     */
    public void updateFor(ServerPlayer player) {
        // World scoreboard, used only to construct packet objects; nothing is registered on it
        Scoreboard scratch = player.level().getScoreboard();

        // First-time setup
        if (initialized.add(player.getUUID())) {
            // Create objective on the scratch board so the Objective object
            // is valid for use with the packets below.
            Objective obj = new Objective(scratch, OBJECTIVE_NAME,
                    ObjectiveCriteria.DUMMY,
                    Component.literal("Economy")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    ObjectiveCriteria.RenderType.INTEGER,
                    false, null);

            // Send objective creation packet
            player.connection.send(new ClientboundSetObjectivePacket(obj, 0));
            // Show it in the sidebar
            player.connection.send(new ClientboundSetDisplayObjectivePacket(
                    DisplaySlot.SIDEBAR, obj));

            // Initialise each line: create a team with an invisible entry,
            // add that entry to the team, then set its score position.
            for (int i = 0; i < LINES; i++) {
                // Team names are the same for every player. Each client gets its own copy by
                // packet, and nothing is added to the world scoreboard.
                PlayerTeam team = new PlayerTeam(scratch, "eco_line_" + i);
                // Each team holds exactly one invisible entry, which ties the team's prefix to one
                // sidebar line.
                team.getPlayers().add(ENTRY_NAMES[i]);

                // Add the team with its entry on the client.
                player.connection.send(
                        ClientboundSetPlayerTeamPacket.createAddOrModifyPacket(team, true));
                // ADD_SCORE: position the line in the sidebar (highest = top)
                player.connection.send(new ClientboundSetScorePacket(
                        ENTRY_NAMES[i], OBJECTIVE_NAME, LINES - i,
                        Optional.empty(), Optional.empty()));
            }
        }

        PlayerAccount acc = ElreNix.ECONOMY.getAccount(player.getUUID());
        // Order must match ENTRY_NAMES: index i is drawn on line i.
        String[] lines = {
            "§7Balance: §a$" + acc.formattedBalance(),
            "§7Kills: §c"    + acc.kills,
            "§7Deaths: §c"   + acc.deaths,
            "§7Playtime: §b" + acc.formattedPlaytime()
        };

        // Each update: recreate team and use MODIFY to update the prefix on the client.
        for (int i = 0; i < LINES; i++) {
            // A fresh team object each time. Only its prefix matters, because the packet modifies
            // a team the client already has.
            PlayerTeam team = new PlayerTeam(scratch, "eco_line_" + i);
            team.getPlayers().add(ENTRY_NAMES[i]);
            team.setPlayerPrefix(Component.literal(lines[i]));

            // MODIFY updates the existing team.
            player.connection.send(
                    ClientboundSetPlayerTeamPacket.createAddOrModifyPacket(team, false));
        }
    }

    /** Forgets the player so the sidebar is set up again on the next update. */
    public void reset(ServerPlayer player) {
        // After this the next updateFor sends ADD again. Without it, a client that lost its
        // scoreboard would only get MODIFY packets for teams it does not have.
        initialized.remove(player.getUUID());
    }
}
