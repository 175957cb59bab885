package com.elrenix.data;

import java.util.List;

/**
 * A category of shop items, e.g. "Ores" with a list of entries.
 * Maps to an element of the "categories" list in shop.json.
 */
public class ShopCategory {

    public String category;

    /** Vanilla item id used for the category's GUI icon (e.g. "minecraft:diamond"). */
    public String icon;

    /**
     * Must be present in the JSON, since ShopData.load counts entries without a null check.
     */
    public List<ShopEntry> entries;
}
