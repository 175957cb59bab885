// Stand-in for the game's server: the world folder, the online players, the tick count, the
// enchantment registry, and the output where players and the console are told things.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Registry<Enchantment> enchantments = new Registry<>();
    private int tickCount;

    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
            if (!key.equals(Registries.ENCHANTMENT)) {
                throw new IllegalStateException("Missing registry: " + key);
            }
            return (HolderLookup.RegistryLookup<T>) enchantments;
        }
    };

    public MinecraftServer(Path worldPath, PrintStream out) {
        this.worldPath = worldPath;
        this.out = out;
        for (String id : List.of("sharpness", "efficiency", "protection", "unbreaking", "fortune", "mending")) {
            enchantments.register(Identifier.parse(id), new Enchantment());
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    /** One game tick: the count goes up, then END_SERVER_TICK fires. */
    public void tickServer() {
        tickCount++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** One output line, without colour codes. */
    public void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    /** What a player or the console ("Server") is told, one line each. */
    public void tell(String who, Component message) {
        for (String line : message.getString().split("\n")) {
            print("[" + who + "] " + line);
        }
    }
}
