/*
 * Loads a price table from the classpath resource economy/sell.json into a static map keyed by
 * item id, which priceOf then reads. load must run before lookups, because the map starts empty.
 * Each entry is parsed as a ShopEntry, but only its item and price fields are kept.
 */
package com.elrenix.data;

import com.elrenix.ElreNix;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loaded from economy/sell.json on the classpath.
 * Maps Minecraft item IDs to sell prices (in dollars).
 */
public class SellData {

    private static final Gson GSON = new Gson();

    /** Wrapper so JSON can use a top-level key, e.g. { "entries": [ ... ] } */
    private static class Wrapper {
        List<ShopEntry> entries;
    }

    /**
     * Shared by load and priceOf, and refilled in place by each successful load rather than
     * replaced with a new map.
     */
    private static final Map<String, Double> PRICES = new HashMap<>();

    public static void load() {
        try (InputStream in = SellData.class.getClassLoader()
                .getResourceAsStream("economy/sell.json")) {
            if (in == null) {
                ElreNix.LOGGER.error("economy/sell.json not found on classpath!");
                return;
            }
            Wrapper wrapper = GSON.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), Wrapper.class);
            // Reached only after the resource was found and parsed, so a missing file returns
            // early and leaves the earlier prices in place.
            PRICES.clear();
            if (wrapper != null && wrapper.entries != null) {
                for (ShopEntry entry : wrapper.entries) {
                    // A repeated item id keeps the price of its last entry. An entry with no price
                    // stores 0.0, because the field is a primitive double.
                    PRICES.put(entry.item, entry.price);
                }
            }
            ElreNix.LOGGER.info("Loaded sell prices for {} items.", PRICES.size());
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to load sell.json", e);
        }
    }

    /**
     * Returns null for an id that had no entry, so callers must check the result before unboxing
     * it.
     */
    public static Double priceOf(String itemId) {
        return PRICES.get(itemId);
    }
}
