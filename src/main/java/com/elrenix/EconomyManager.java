/*
 * Holds one account per player UUID in a concurrent map and saves them as a JSON object keyed by
 * UUID string in the world root folder. load must run before save writes anything. Balance, kill
 * and death changes set a dirty flag that a successful save clears, so saveIfDirty can skip
 * unchanged data. Playtime ticks don't set the flag and are written with the next save. Accounts
 * are created on first lookup, so getters also add empty accounts.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Manages all player economy data.
 * Data is persisted to a JSON file in the world save directory.
 */
public class EconomyManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "economy_data.json";

    /**
     * Keyed by UUID in memory but by UUID string on disk. save and load convert between the two.
     */
    private final Map<UUID, PlayerAccount> accounts = new ConcurrentHashMap<>();
    private Path saveFile;

    // ─── Persistence ─────────────────────────────────────────────────────────

    public void load(MinecraftServer server) {
        saveFile = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        // Clearing first means a missing or unreadable file leaves no accounts from a previously
        // loaded world.
        accounts.clear();

        if (!Files.exists(saveFile)) {
            ElreNix.LOGGER.info("No existing economy data found, starting fresh.");
            return;
        }

        try (Reader reader = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            Map<String, PlayerAccount> raw = GSON.fromJson(reader,
                    new TypeToken<Map<String, PlayerAccount>>() {}.getType());
            if (raw != null) {
                for (Map.Entry<String, PlayerAccount> e : raw.entrySet()) {
                    try {
                        // Keys that are not valid UUIDs are skipped silently and are dropped at
                        // the next save.
                        accounts.put(UUID.fromString(e.getKey()), e.getValue());
                    } catch (IllegalArgumentException ignored) {}
                }
            }
            ElreNix.LOGGER.info("Loaded economy data for {} players.", accounts.size());
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to load economy data, starting fresh.", e);
        }
    }

    public void save() {
        if (saveFile == null) return;
        // Copying into a string-keyed map makes Gson write UUIDs as plain object keys.
        Map<String, PlayerAccount> raw = new HashMap<>();
        for (Map.Entry<UUID, PlayerAccount> e : accounts.entrySet()) {
            raw.put(e.getKey().toString(), e.getValue());
        }
        try {
            Files.createDirectories(saveFile.getParent());
            try (Writer writer = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
                GSON.toJson(raw, writer);
            }
            // Cleared only after a successful write, so a failed save keeps the data marked for
            // the next attempt.
            dirty = false;
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to save economy data.", e);
        }
    }

    /**
     * Set by every mutator except addPlaytimeTick, and read by saveIfDirty.
     */
    private boolean dirty = false;

    /** Saves only if data has changed since the last save. */
    public void saveIfDirty() {
        if (dirty) save();
    }

    // ─── Account helpers ─────────────────────────────────────────────────────

    public PlayerAccount getAccount(UUID uuid) {
        // An unseen UUID gets a new empty account stored in the map, so even read-only queries add
        // entries that later saves write.
        return accounts.computeIfAbsent(uuid, id -> new PlayerAccount());
    }

    public double getBalance(UUID uuid) {
        return getAccount(uuid).balance;
    }

    public void setBalance(UUID uuid, double amount) {
        // Overwrites the balance with whatever value is given, with no range check.
        getAccount(uuid).balance = amount;
        dirty = true;
    }

    public void deposit(UUID uuid, double amount) {
        // Zero or negative deposits are ignored without error.
        if (amount <= 0) return;
        getAccount(uuid).balance += amount;
        dirty = true;
    }

    /** Returns true if withdrawal succeeded (had enough funds). */
    public boolean withdraw(UUID uuid, double amount) {
        if (amount <= 0) return false;
        PlayerAccount acc = getAccount(uuid);
        // An insufficient balance fails with no change. With a balance of 50, withdrawing 60
        // returns false, while withdrawing 50 leaves 0.
        if (acc.balance < amount) return false;
        acc.balance -= amount;
        dirty = true;
        return true;
    }

    /** Transfers from source to target. Returns true on success. */
    public boolean transfer(UUID from, UUID to, double amount) {
        if (amount <= 0) return false;
        // Withdraws first so nothing is deposited unless the source had the funds. When from
        // equals to, the balance ends where it started.
        if (!withdraw(from, amount)) return false;
        deposit(to, amount);
        return true;
    }

    public void addKill(UUID uuid) {
        getAccount(uuid).kills++;
        dirty = true;
    }

    public void addDeath(UUID uuid) {
        getAccount(uuid).deaths++;
        dirty = true;
    }

    public void addPlaytimeTick(UUID uuid) {
        // Does not mark dirty; playtime is written with the next save
        getAccount(uuid).playtimeTicks += 1;
    }

    /**
     * Lets code that changes a PlayerAccount directly through getAccount get it written by the
     * next saveIfDirty.
     */
    public void markDirty() {
        dirty = true;
    }
}
