package com.elrenix.data;

import java.util.List;

/**
 * Also used for sell.json entries, where price is the sell price.
 */
public class ShopEntry {

    public String item;

    public double price;

    public String displayname;

    /** Optional enchantments to apply to the purchased item. */
    public List<EnchantRef> enchantments;
}
