/*
 * Keeps auction listings in memory and saves them as a pretty-printed JSON array in the world root
 * folder. load must run first, because it sets the save path and rebuilds the list; until then
 * save does nothing. createListing stores the stack's full data as an NBT string. buyListing,
 * cancelListing and removeListingsFor turn listings back into stacks through createStack, and
 * buyListing also moves money through the shared economy. Listing ids come from a counter that
 * load moves past the highest saved id, so new ids do not collide with restored ones.
 */
package com.elrenix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persistent auction house. Listings store the item as serialized NBT so
 * custom item data survives server restarts.
 */
public class AuctionHouse {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "auction_house.json";

    private final List<AuctionListing> listings = new ArrayList<>();
    /**
     * Next id to hand out. It starts at 1 and each createListing takes one.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Null until load runs, and save returns early while it is.
     */
    private Path saveFile;

    /** A single saved auction listing. */
    public static class AuctionListing {
        public int id;
        public UUID sellerId;
        public String itemId;
        public String displayName;
        public int count;
        public double price;
        /**
         * Holds the stack encoded by ItemStack.CODEC as NBT text, or an empty string if encoding
         * failed. An empty value makes createStack fall back to itemId and count.
         */
        public String itemNbt;
    }

    public void load(MinecraftServer server) {
        saveFile = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        listings.clear();
        // Resetting before reading keeps ids from a previously loaded world out of the new one.
        nextId.set(1);

        // A missing file leaves an empty list, with ids starting at 1.
        if (!Files.exists(saveFile)) return;

        try (Reader reader = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            // Gson yields null for an empty file, and the null check below handles that.
            List<AuctionListing> raw = GSON.fromJson(reader, new TypeToken<List<AuctionListing>>() {}.getType());
            if (raw != null) {
                listings.addAll(raw);
                for (AuctionListing listing : listings) {
                    // Raises the counter to one past the highest saved id. Saved ids 7 and 3 leave
                    // nextId at 8 in either order.
                    nextId.updateAndGet(current -> Math.max(current, listing.id + 1));
                }
            }
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to load auction house data", e);
        }
    }

    public void save() {
        if (saveFile == null) return;
        try {
            // Creates the world folder if needed. Any IO failure is logged, not thrown.
            Files.createDirectories(saveFile.getParent());
            try (Writer writer = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
                GSON.toJson(listings, writer);
            }
        } catch (IOException e) {
            ElreNix.LOGGER.error("Failed to save auction house data", e);
        }
    }

    public List<AuctionListing> listings() {
        // Returns a copy, so callers can iterate it while listings are added or removed.
        return new ArrayList<>(listings);
    }

    public AuctionListing createListing(Player seller, ItemStack stack, double price) {
        // Null or empty stacks and non-positive prices return null instead of throwing.
        if (stack == null || stack.isEmpty() || price <= 0) return null;
        AuctionListing listing = new AuctionListing();
        listing.id = nextId.getAndIncrement();
        listing.sellerId = seller.getUUID();
        // The Item's toString is kept so createStack can parse it back as an identifier when the
        // NBT is unusable.
        listing.itemId = stack.getItem().toString();
        listing.displayName = stack.getHoverName().getString();
        listing.count = stack.getCount();
        listing.price = price;
        listing.itemNbt = serializeItemStack(stack);
        listings.add(listing);
        return listing;
    }

    private static String serializeItemStack(ItemStack stack) {
        // Encodes the whole stack. resultOrPartial logs any error, and a failed encode becomes the
        // empty string.
        return ItemStack.CODEC.encodeStart(NbtOps.INSTANCE, stack)
                .resultOrPartial(message -> ElreNix.LOGGER.error("Failed to serialize auction item NBT: {}", message))
                .map(Tag::toString)
                .orElse("");
    }

    public boolean buyListing(UUID buyerId, int listingId, Player player) {
        // Iterates a copy because the matching listing is removed from the live list inside the
        // loop.
        for (AuctionListing listing : new ArrayList<>(listings)) {
            if (listing.id == listingId) {
                // A failed withdraw, for example when funds are insufficient, leaves the listing
                // in place and returns false before any money or item moves.
                if (!ElreNix.ECONOMY.withdraw(buyerId, listing.price)) return false;
                ElreNix.ECONOMY.deposit(listing.sellerId, listing.price);
                ItemStack stack = createStack(listing);
                // As in removeListingsFor, a full inventory drops the stack at the buyer instead.
                if (!player.getInventory().add(stack)) player.drop(stack, false);
                // Removal comes only after payment and delivery, so an early return never loses
                // the listing.
                listings.remove(listing);
                return true;
            }
        }
        // An unknown id returns false without touching any balance.
        return false;
    }

    public ItemStack cancelListing(UUID sellerId, int listingId) {
        for (AuctionListing listing : new ArrayList<>(listings)) {
            // Both the id and the seller must match, so another player's UUID cannot cancel the
            // listing.
            if (listing.id == listingId && listing.sellerId.equals(sellerId)) {
                listings.remove(listing);
                return createStack(listing);
            }
        }
        // EMPTY means nothing matched. On a match, the removed stack goes back to the caller and
        // is not given to any player here.
        return ItemStack.EMPTY;
    }

    /** Removes all listings by a seller, returns their items to the player and returns the count. */
    public int removeListingsFor(UUID sellerId, Player player) {
        int removed = 0;
        for (AuctionListing listing : new ArrayList<>(listings)) {
            // Every listing by the seller is removed, not just the first.
            if (listing.sellerId.equals(sellerId)) {
                ItemStack stack = createStack(listing);
                if (!player.getInventory().add(stack)) player.drop(stack, false);
                listings.remove(listing);
                removed++;
            }
        }
        return removed;
    }

    public static ItemStack createStack(AuctionListing listing) {
        // Prefers the saved NBT when present, falling back to itemId and count only when it is
        // empty or its text fails to parse.
        if (listing.itemNbt != null && !listing.itemNbt.isEmpty()) {
            try {
                CompoundTag tag = TagParser.parseCompoundFully(listing.itemNbt);
                // A codec decode failure returns EMPTY here and never reaches the itemId fallback
                // below.
                return ItemStack.CODEC.parse(NbtOps.INSTANCE, tag)
                        .resultOrPartial(message -> ElreNix.LOGGER.error(
                                "Failed to deserialize auction item NBT for listing {}: {}", listing.id, message))
                        .orElse(ItemStack.EMPTY);
            } catch (CommandSyntaxException e) {
                // Only a syntax error in the NBT text falls through to rebuilding the stack from
                // itemId and count.
                ElreNix.LOGGER.error("Failed to parse auction item NBT for listing {}", listing.id, e);
            }
        }

        // An unknown id resolves to AIR and returns EMPTY. A known id gives a plain stack of the
        // saved count without any custom data.
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(listing.itemId)).orElse(Items.AIR);
        if (item == Items.AIR) return ItemStack.EMPTY;
        return new ItemStack(item, listing.count);
    }
}
