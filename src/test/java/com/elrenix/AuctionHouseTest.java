/*
 * Unit tests of AuctionHouse and BountyBoard, run in the same process against a MinecraftServer
 * built on a temporary world folder. They cover the ids handed out after a load, who may cancel a
 * listing, and how a listing's stored fields are turned back into an item stack.
 */
package com.elrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The auction house and the bounty board. */
class AuctionHouseTest {

    /**
     * JUnit gives each test its own fresh folder, so saved files written in one test never reach
     * another.
     */
    @TempDir
    Path world;

    private final AuctionHouse house = new AuctionHouse();

    @Test
    void idsContinuePastTheHighestSavedIdAfterALoad() throws Exception {
        // The listing ids are saved out of order, 7 before 3, and the second entry carries nothing
        // but its id.
        Files.writeString(world.resolve("auction_house.json"), "[{\"id\": 7, \"sellerId\": \"" + UUID.randomUUID()
                + "\", \"itemId\": \"minecraft:paper\", \"count\": 1, \"price\": 1}, {\"id\": 3}]");
        Files.writeString(world.resolve("bounty_board.json"), "[{\"id\": 5}, {\"id\": 2}]");
        MinecraftServer server = new MinecraftServer(world, System.out);
        house.load(server);
        BountyBoard board = new BountyBoard();
        board.load(server);

        // The next listing id is one above the highest saved id, 7 + 1 = 8, not one above the last
        // entry read; bounties work the same way, giving 5 + 1 = 6.
        assertEquals(8, house.createListing(new ServerPlayer(server, "Alice"), new ItemStack(Items.PAPER), 5).id);
        assertEquals(6, board.createBounty(UUID.randomUUID(), "Bob", 5).id);
    }

    @Test
    void onlyTheSellerCancels() {
        MinecraftServer server = new MinecraftServer(world, System.out);
        ServerPlayer alice = new ServerPlayer(server, "Alice");
        int id = house.createListing(alice, new ItemStack(Items.GOLD_INGOT, 3), 5).id;

        // A cancel by anyone but the seller returns an empty stack and leaves the listing in
        // place.
        assertTrue(house.cancelListing(new ServerPlayer(server, "Bob").getUUID(), id).isEmpty());
        assertEquals(1, house.listings().size());
        assertEquals("3 minecraft:gold_ingot", house.cancelListing(alice.getUUID(), id).toString());
        assertTrue(house.listings().isEmpty());
    }

    @Test
    void createStackFallsBackToTheItemIdOnlyWhenTheItemDataIsEmptyOrDoesNotParse() {
        AuctionHouse.AuctionListing listing = new AuctionHouse.AuctionListing();
        listing.itemId = "minecraft:gold_ingot";
        listing.count = 3;
        listing.itemNbt = "";
        // An empty itemNbt falls back to itemId and count, and so does data that does not parse.
        assertEquals("3 minecraft:gold_ingot", AuctionHouse.createStack(listing).toString());
        listing.itemNbt = "{not item data";
        assertEquals("3 minecraft:gold_ingot", AuctionHouse.createStack(listing).toString());
        // Data that parses but names an unknown item gives an empty stack, and the itemId fallback
        // is not tried; with null data and an unknown itemId the result is also empty.
        listing.itemNbt = "{\"id\": \"minecraft:no_such_item\", \"count\": 1, \"components\": {}}";
        assertTrue(AuctionHouse.createStack(listing).isEmpty());
        listing.itemNbt = null;
        listing.itemId = "minecraft:no_such_item";
        assertTrue(AuctionHouse.createStack(listing).isEmpty());
    }
}
