/*
 * Reads the purchasable categories from the classpath resource economy/shop.json and keeps them in
 * a static list that categories() hands out. load replaces the whole list at once and logs how
 * many categories and entries it found. Until load has run, callers see an empty list.
 */
package com.elrenix.data;

import com.elrenix.ElreNix;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loaded from economy/shop.json on the classpath.
 * Holds the categories of items that can be purchased.
 */
public class ShopData {

    private static final Gson GSON = new Gson();

    /** Wrapper so JSON can use a top-level key, e.g. { "categories": [ ... ] } */
    private static class Wrapper {
        List<ShopCategory> categories;
    }

    /**
     * load reassigns this field rather than modifying the list, so a list obtained earlier keeps
     * its old contents.
     */
    private static List<ShopCategory> categories = new ArrayList<>();

    public static void load() {
        try (InputStream in = ShopData.class.getClassLoader()
                .getResourceAsStream("economy/shop.json")) {
            if (in == null) {
                ElreNix.LOGGER.error("economy/shop.json not found on classpath!");
                return;
            }
            Wrapper wrapper = GSON.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), Wrapper.class);
            // A file that parses to null, or has no categories key, yields an empty list rather
            // than null.
            categories = (wrapper != null && wrapper.categories != null)
                    ? wrapper.categories
                    : new ArrayList<>();
            // Counts the entries across all categories; for example, two categories with 3 and 5
            // entries log 8 items.
            int total = categories.stream().mapToInt(c -> c.entries.size()).sum();
            ElreNix.LOGGER.info("Loaded shop: {} categories, {} items.", categories.size(), total);
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to load shop.json", e);
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * caller.
     */
    public static List<ShopCategory> categories() {
        return categories;
    }
}
