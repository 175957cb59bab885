// Stand-in for the game's dedicated server start: loads the mods of fabric.mod.json as Fabric
// Loader does, builds the command dispatcher, starts on a world folder (first argument, default
// "world") and plays the lines of a session read from standard input until "stop" or its end.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's server, which runs its own tick loop and takes players from network clients,
 * this one ticks only when a session line says "tick" or "tick N", and all joins, clicks, item
 * uses and kills come from scripted lines.
 */
public final class Main {
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private Main(Path world) throws Exception {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                // Each main entrypoint is taken as a class name and built with its no-argument
                // constructor; Fabric Loader also accepts other entrypoint forms, such as a
                // reference to a static field or method.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitialize();
                }
            }
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() { },
                Commands.CommandSelection.DEDICATED);
        server = new MinecraftServer(world, System.out);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                main.handle(line.trim());
            } catch (RuntimeException e) {
                main.server.print("* can't do '" + line.trim() + "': " + e);
            }
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(main.server);
    }

    private void handle(String line) {
        String[] words = line.split("\\s+");
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("/")) {
            command(new CommandSourceStack(server, null), line);
            return;
        }
        switch (words[0]) {
            case "join" -> {
                if (server.getPlayerList().getPlayerByName(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is already online");
                }
                server.getPlayerList().getPlayers().add(new ServerPlayer(server, words[1]));
                server.print("* " + words[1] + " joined");
            }
            case "leave" -> {
                ServerPlayer leaving = online(words[1]);
                if (leaving.containerMenu != null) {
                    leaving.containerMenu.removed(leaving);
                }
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(leaving.connection, server);
                server.getPlayerList().getPlayers().remove(leaving);
                server.print("* " + words[1] + " left");
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tickServer();
                }
            }
            default -> {
                ServerPlayer player = online(words[0]);
                if (words[1].startsWith("/")) {
                    command(new CommandSourceStack(server, player), line.substring(words[0].length()).trim());
                } else {
                    act(player, words);
                }
            }
        }
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void command(CommandSourceStack source, String line) {
        try {
            dispatcher.execute(line.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void act(ServerPlayer player, String[] words) {
        switch (words[1]) {
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(words[2]))
                        .orElseThrow(() -> new IllegalArgumentException("unknown item " + words[2]));
                ItemStack stack = new ItemStack(item, words.length > 3 ? Integer.parseInt(words[3]) : 1);
                server.print("* " + player.getGameProfile().name() + " gets " + stack);
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            case "hold" -> {
                int slot = Integer.parseInt(words[2]);
                if (slot < 0 || slot > 8) {
                    throw new IllegalArgumentException("the hotbar slots are 0-8");
                }
                player.getInventory().selected = slot;
            }
            // The callback's result is dropped, so a PASS leads to nothing more here; in the game
            // the item's own use would then run.
            case "use" -> UseItemCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND);
            case "click" -> {
                if (player.containerMenu == null) {
                    throw new IllegalArgumentException("no menu is open");
                }
                player.containerMenu.clicked(Integer.parseInt(words[2]), 0,
                        words.length > 3 && words[3].equals("shift") ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP, player);
            }
            case "look" -> look(player);
            case "kill" -> {
                LivingEntity victim = words[2].equals("zombie") ? new Monster(server.overworld(), "zombie") : online(words[2]);
                server.print("* " + victim.getScoreboardName() + " was slain by " + player.getGameProfile().name());
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(victim, new DamageSource(player));
            }
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    /** The open menu, the carried stack, the inventory and the sidebar, as the player's client shows them. */
    private void look(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null) {
            server.print("  menu: " + player.containerTitle.getString());
            for (int slot = 0; slot < menu.slotCount(); slot++) {
                if (!menu.getSlotItem(slot).isEmpty()) {
                    server.print("  slot " + slot + ": " + menu.getSlotItem(slot));
                }
            }
            if (!menu.getCarried().isEmpty()) {
                server.print("  carried: " + menu.getCarried());
            }
        }
        for (int index = 0; index < player.getInventory().getContainerSize(); index++) {
            ItemStack stack = player.getInventory().getItem(index);
            if (!stack.isEmpty()) {
                server.print("  inventory " + index + (index == player.getInventory().selected ? " (held)" : "") + ": " + stack);
            }
        }
        server.print("  sidebar: " + String.join(" | ", player.connection.sidebar()));
    }
}
