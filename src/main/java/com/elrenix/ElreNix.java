/*
 * Sets the mod up at startup: loads shop and sell data, then hooks server events into the shared
 * economy, scoreboard, auction and bounty singletons. Server start loads the three world-bound
 * stores and server stop saves them, so their save paths exist before any save. Deaths add deaths,
 * kills and gold-nugget drops. Each tick adds playtime, every 20th tick refreshes each online
 * player's sidebar, and some ticks run a conditional economy save. Right-clicking paper on the
 * server tries to redeem it as a banknote.
 */
package com.elrenix;

import com.elrenix.command.EconomyCommands;
import com.elrenix.data.SellData;
import com.elrenix.data.ShopData;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElreNix implements ModInitializer {

    public static final String MOD_ID = "elrenix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Shared instances for the whole mod. The manager classes call back into ECONOMY and LOGGER
     * through this class.
     */
    public static final EconomyManager ECONOMY = new EconomyManager();
    public static final ScoreboardManager SCOREBOARD = new ScoreboardManager();
    public static final AuctionHouse AUCTION_HOUSE = new AuctionHouse();
    public static final BountyBoard BOUNTY_BOARD = new BountyBoard();

    /**
     * Counts ticks from 0 to 19 to pace sidebar refreshes, and is reset when the server starts.
     */
    private int tickCounter = 0;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Maple's Economy Mod v0.10.2");

        // Loaded once at mod initialization, unlike the world stores, which load on every server
        // start.
        ShopData.load();
        SellData.load();

        // ── Server lifecycle ──────────────────────────────────────────────
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Each load sets the store's save path from this server's world folder, so saves
            // before this point do nothing.
            ECONOMY.load(server);
            AUCTION_HOUSE.load(server);
            BOUNTY_BOARD.load(server);
            // The server's tick count starts again from 0, so the counter does too.
            tickCounter = 0;
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Full saves that ignore the economy's dirty flag, so playtime ticks are written here
            // too.
            ECONOMY.save();
            AUCTION_HOUSE.save();
            BOUNTY_BOARD.save();
        });

        // ── Events ────────────────────────────────────────────────────────
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Player died
            if (entity instanceof ServerPlayer victim) {
                ECONOMY.addDeath(victim.getUUID());
            }
            // Any monster death → gold nuggets
            if (entity instanceof Monster) {
                // The upper bound of nextInt is exclusive, so each monster drops 25 to 50 nuggets.
                int amt = ThreadLocalRandom.current().nextInt(25, 51);
                var level = entity.level();
                if (level instanceof ServerLevel serverLevel) {
                    // Spawning the drop needs a ServerLevel, so any other level type drops
                    // nothing.
                    entity.spawnAtLocation(serverLevel, new ItemStack(Items.GOLD_NUGGET, amt));
                }
            }

            // Credit the player who made the kill
            var attacker = source.getEntity();
            // Any entity killed by a player counts, mobs included. A player whose own damage
            // killed them gets no kill.
            if (attacker instanceof ServerPlayer killer && attacker != entity) {
                ECONOMY.addKill(killer.getUUID());
            }
        });

        // A client that joins again starts without the sidebar, so it is set up anew.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> SCOREBOARD.reset(handler.player));

        // Tick playtime every online player, refresh scoreboard every 20 ticks
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // Adds one tick per online player. This doesn't mark economy data dirty.
                ECONOMY.addPlaytimeTick(player.getUUID());
            }

            tickCounter++;
            // Every 20th tick resets the counter and refreshes each online player's sidebar, which
            // is once a second at the normal 20 ticks per second.
            if (tickCounter >= 20) {
                tickCounter = 0;
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    SCOREBOARD.updateFor(player);
                }
            }

            // Save economy data when the server tick count is a multiple of 6000
            if (tickCounter == 0 && server.getTickCount() % 6000 == 0) {
                // Both checks must hold on the same tick: the counter has just wrapped to 0 and
                // the server tick count is a multiple of 6000, which is five minutes at 20 ticks
                // per second.
                ECONOMY.saveIfDirty();
            }
        });

        // ── Commands ──────────────────────────────────────────────────────
        CommandRegistrationCallback.EVENT.register((dispatcher, ctx, env) ->
            EconomyCommands.register(dispatcher)
        );

        // ── Banknote right-click redemption ───────────────────────────────
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Client-side use is left to normal handling, so redemption happens only on the
            // server.
            if (world.isClientSide()) return InteractionResult.PASS;
            if (player instanceof ServerPlayer sp) {
                ItemStack stack = player.getItemInHand(hand);
                // Only paper can be a banknote. Empty hands and other items pass on to vanilla
                // behaviour.
                if (stack.isEmpty() || stack.getItem() != Items.PAPER) {
                    return InteractionResult.PASS;
                }

                boolean redeemed = EconomyCommands.redeemBanknoteItem(sp, stack);
                // SUCCESS consumes the click when a banknote is redeemed. PASS lets plain paper
                // behave normally.
                return redeemed ? InteractionResult.SUCCESS : InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        });
    }
}
