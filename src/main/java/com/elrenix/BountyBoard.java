/*
 * Keeps a list of bounties and saves it as a JSON array in the world root folder. Each bounty has
 * a poster, a target name and a positive reward. load sets the save path, replaces the list and
 * moves the id counter past the highest saved id; save does nothing before load. A separate map
 * holds each player's pending target in memory only: save doesn't write it and load doesn't clear
 * it.
 */
package com.elrenix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persistent bounty board. Stores bounties posted on named targets and the
 * target each player has pending.
 */
public class BountyBoard {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "bounty_board.json";

    private final List<BountyEntry> bounties = new ArrayList<>();
    /**
     * Holds pending target names per player. Unset players and blank values read back as "player".
     */
    private final Map<UUID, String> pendingTargets = new ConcurrentHashMap<>();
    /**
     * Next bounty id. createBounty takes one each call, and load moves it past the saved ids.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);
    private Path saveFile;

    /** A single standing bounty. */
    public static class BountyEntry {
        public int id;
        public UUID posterId;
        public String target;
        public double reward;
    }

    public void load(MinecraftServer server) {
        saveFile = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        bounties.clear();
        // Resetting the counter here makes ids restart at 1 when no file exists.
        nextId.set(1);

        if (!Files.exists(saveFile)) return;

        try (Reader reader = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which leaves the board empty.
            List<BountyEntry> raw = GSON.fromJson(reader, new TypeToken<List<BountyEntry>>() {}.getType());
            if (raw != null) {
                bounties.addAll(raw);
                for (BountyEntry bounty : bounties) {
                    // Keeps the counter above every loaded id. Saved ids 5 and 2 leave it at 6.
                    nextId.updateAndGet(current -> Math.max(current, bounty.id + 1));
                }
            }
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to load bounty board data", e);
        }
    }

    public void save() {
        if (saveFile == null) return;
        try {
            Files.createDirectories(saveFile.getParent());
            try (Writer writer = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
                // IO errors are logged, not thrown, so callers get no signal that the write
                // failed.
                GSON.toJson(bounties, writer);
            }
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to save bounty board data", e);
        }
    }

    public List<BountyEntry> entries() {
        // Returns a copy, so later creates or removals don't change the caller's list.
        return new ArrayList<>(bounties);
    }

    public BountyEntry createBounty(UUID posterId, String target, double reward) {
        // Zero or negative rewards return null and add nothing. The target string is not checked.
        if (reward <= 0) return null;
        BountyEntry entry = new BountyEntry();
        entry.id = nextId.getAndIncrement();
        entry.posterId = posterId;
        entry.target = target;
        // No money is taken here; the reward is only recorded on the entry.
        entry.reward = reward;
        bounties.add(entry);
        return entry;
    }

    public int removeEntriesFor(UUID posterId) {
        int removed = 0;
        // Loops over a copy so each matching entry can be removed from the live list. The return
        // value is how many were removed.
        for (BountyEntry entry : new ArrayList<>(bounties)) {
            if (entry.posterId.equals(posterId)) {
                bounties.remove(entry);
                removed++;
            }
        }
        return removed;
    }

    /** Removes one bounty if present. */
    public boolean removeEntry(int entryId) {
        // Stops at the first entry with the given id and returns false when none has it.
        for (BountyEntry entry : new ArrayList<>(bounties)) {
            if (entry.id == entryId) {
                bounties.remove(entry);
                return true;
            }
        }
        return false;
    }

    public void setPendingTarget(UUID playerId, String target) {
        // Null or blank targets are stored as "player", the same value getPendingTarget returns
        // for players never set.
        pendingTargets.put(playerId, target == null || target.isBlank() ? "player" : target);
    }

    public String getPendingTarget(UUID playerId) {
        return pendingTargets.getOrDefault(playerId, "player");
    }
}
