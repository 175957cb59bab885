/*
 * End-to-end tests that start the server in its own process through Session and feed it a script
 * of joins, player commands, clicks, ticks and stops. Each test checks that the expected lines
 * appear in the output in order, with other lines allowed between them. Every test gets a fresh
 * world folder, so saved state carries over only where a test runs Session twice on the same
 * folder. The dollar amounts in the checks follow from earn, which gives a fresh player $200.
 */
package com.elrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** One session a job of the mod, run through the server as a player would. */
class JobsTest {

    @TempDir
    Path world;

    /** Lines by which a player sells 5 diamonds for $200. */
    private static String earn(String name) {
        // Each call is one script entry holding three commands. The shift-click on slot 54 sells
        // all the diamonds the player carries, so in j07, where 15 diamonds are given first, it
        // earns 20 × $40 = $800 rather than $200.
        return name + " give diamond 5\n" + name + " /sell\n" + name + " click 54 shift";
    }

    @Test
    void j01StartLoadsThePricesAndTheSavedWorld() throws Exception {
        // Alice's id is built outside the server, and the saved files match the Alice who joins
        // later only because her id comes out the same in both processes.
        String alice = new ServerPlayer(new MinecraftServer(world, System.out), "Alice").getUUID().toString();
        Files.writeString(world.resolve("economy_data.json"), "{\"" + alice + "\": {\"balance\": 42}}");
        Files.writeString(world.resolve("auction_house.json"), "[{\"id\": 4, \"sellerId\": \"" + alice
                + "\", \"itemId\": \"minecraft:coal\", \"displayName\": \"Coal\", \"count\": 2, \"price\": 9, \"itemNbt\": \"\"}]");
        Files.writeString(world.resolve("bounty_board.json"),
                "[{\"id\": 2, \"posterId\": \"" + alice + "\", \"target\": \"Bob\", \"reward\": 7}]");
        Session session = Session.run(world, "join Alice", "Alice /bal", "Alice /ah show", "Alice /bounty show")
                .expect("[Alice] Alice's balance: $42", "[Alice] #4 | Coal x2 | price: $9", "[Alice] #2 | target: Bob | reward: $7");
        // These counts are logged while the price data loads; Session reads them from the server's
        // error stream.
        assertTrue(session.log.contains("Loaded shop: 4 categories, 74 items."), session.log);
        assertTrue(session.log.contains("Loaded sell prices for 9 items."), session.log);
    }

    @Test
    void j02Balance() throws Exception {
        // Bob can read Alice's balance, and the console, which has no player name, is answered as
        // [Server].
        Session.run(world, "join Alice", "join Bob", earn("Alice"), "Alice /balance", "Alice /bal", "Bob /balance Alice",
                "Alice /balance Bob", "/balance Alice")
                .expect("[Alice] Alice's balance: $200", "[Alice] Alice's balance: $200", "[Bob] Alice's balance: $200",
                        "[Alice] Bob's balance: $0", "[Server] Alice's balance: $200");
    }

    @Test
    void j03AllBalances() throws Exception {
        // Run before anyone joins, /balances reports that no one is online, and /balance all
        // prints the same list as /balances.
        Session.run(world, "/balances", "join Alice", "join Bob", earn("Bob"), "/balance all", "Alice /balances")
                .expect("[Server] No players are currently online.", "[Server] Alice: $0", "[Server] Bob: $200",
                        "[Alice] Alice: $0", "[Alice] Bob: $200");
    }

    @Test
    void j04Pay() throws Exception {
        // Alice ends with 200 − 25.50 = $174.50 and Bob with $25.50. Paying yourself, paying more
        // than your balance, or paying under the argument's 0.01 minimum is refused and moves no
        // money.
        Session.run(world, "join Alice", "join Bob", earn("Alice"), "Alice /pay Bob 25.5", "Alice /pay Alice 1",
                "Alice /pay Bob 500", "Alice /pay Bob 0.001", "Alice /bal", "Bob /bal")
                .expect("[Alice] Paid $25.50 to Bob", "[Bob] Received $25.50 from Alice", "[Alice] You can't pay yourself.",
                        "[Alice] You don't have enough money.", "[Alice] Double must not be less than 0.01, found 0.001",
                        "[Alice] Alice's balance: $174.50", "[Bob] Bob's balance: $25.50");
    }

    @Test
    void j05Withdraw() throws Exception {
        // The $500 withdrawal is refused, so only 12.50 leaves: 200 − 12.50 = $187.50. The note
        // sits in the held slot with its value in the lore.
        Session.run(world, "join Alice", earn("Alice"), "Alice /withdraw 12.5", "Alice /withdraw 500", "Alice look", "Alice /bal")
                .expect("[Alice] Withdrawn $12.50 into a banknote.",
                        "[Alice] You don't have enough money to withdraw that amount.",
                        "  inventory 0 (held): 1 minecraft:paper \"Banknote\" [Value: 12.50 | Right-click to redeem this note.]",
                        "[Alice] Alice's balance: $187.50");
    }

    @Test
    void j06Redeem() throws Exception {
        // Two $10 notes bring the balance down to $180, and /redeem and use each redeem one,
        // bringing it back to $200. Plain paper without note data is refused by /redeem and left
        // as it is by use.
        Session.run(world, "join Alice", earn("Alice"), "Alice /withdraw 10", "Alice /withdraw 10", "Alice /redeem",
                "Alice use", "Alice /bal", "Alice give paper", "Alice /redeem", "Alice use", "Alice look")
                .expect("[Alice] Redeemed $10 from the banknote.", "[Alice] Redeemed $10 from the banknote.",
                        "[Alice] Alice's balance: $200", "[Alice] Hold a valid banknote paper to redeem.",
                        "  inventory 0 (held): 1 minecraft:paper");
    }

    @Test
    void j07Shop() throws Exception {
        // Click 1 opens Blocks, 50 turns to page 2 and 48 back to page 1. Click 0 buys one stone
        // for $1 and its shift-click buys 16. Then 45 and 3 reach Enchanted Books, where 5 is
        // refused and 0 buys Sharpness V. The balance is 800 − 1 − 16 − 500 = $283.
        Session.run(world, "join Alice", "Alice give diamond 15", earn("Alice"), "Alice /shop", "Alice look",
                "Alice click 1", "Alice click 50", "Alice look", "Alice click 48", "Alice click 0", "Alice click 0 shift",
                "Alice click 45", "Alice click 3", "Alice click 5", "Alice click 0", "Alice look", "Alice /bal")
                .expect("  menu: Shop", "  slot 0: 1 minecraft:diamond \"Ores\" [10 items | Click to browse]",
                        "  slot 1: 1 minecraft:bricks \"Blocks\" [50 items | Click to browse]",
                        "  slot 3: 1 minecraft:enchanted_book \"Enchanted Books\" [6 items | Click to browse]",
                        "  menu: Blocks", "  slot 0: 1 minecraft:white_wool [Price: $3 | Click to buy 1, shift-click for 16]",
                        "  slot 48: 1 minecraft:arrow \"Previous page\"", "  slot 49: 1 minecraft:paper \"Page 2 / 2\"",
                        "[Alice] Bought 1x for $1", "[Alice] Bought 16x for $16", "[Alice] You need $800 for that.",
                        "[Alice] Bought 1x for $500", "  menu: Enchanted Books",
                        "  inventory 0 (held): 17 minecraft:stone",
                        "  inventory 1: 1 minecraft:enchanted_book \"Sharpness V\" {minecraft:sharpness=5}",
                        "[Alice] Alice's balance: $283");
    }

    @Test
    void j08Sell() throws Exception {
        // Shift-clicking slot 54 sells the 40 gold nuggets at $0.50 each for $20. The dirt has no
        // sell price: after the clicks on 55 and 4 it sits in tray slot 4 unpaid, and it is back
        // in the held slot once /sell is run again.
        Session.run(world, "join Alice", "Alice give gold_nugget 40", "Alice give dirt 5", "Alice /sell", "Alice click 54 shift",
                "Alice click 55", "Alice click 4", "Alice look", "Alice /bal", "Alice /sell", "Alice look")
                .expect("[Alice] Sold 1 stack(s) for $20", "  menu: Sell Items", "  slot 4: 5 minecraft:dirt",
                        "[Alice] Alice's balance: $20", "  inventory 0 (held): 5 minecraft:dirt");
    }

    @Test
    void j09Worth() throws Exception {
        // With no argument, /worth uses the held item, and sponge has neither kind of value. The
        // console form prints one line per item, with - for a missing value.
        Session session = Session.run(world, "join Alice", "Alice /worth diamond", "Alice /worth minecraft:gold_nugget",
                "Alice give emerald", "Alice /worth", "Alice /worth sponge", "/worth")
                .expect("[Alice] Item: minecraft:diamond", "[Alice] Shop value: $150", "[Alice] Sell value: $40",
                        "[Alice] Item: minecraft:gold_nugget", "[Alice] Shop value: -", "[Alice] Sell value: $0.50",
                        "[Alice] Item: minecraft:emerald", "[Alice] Shop value: $100", "[Alice] Sell value: $25",
                        "[Alice] No shop or sell value found for 'sponge'.", "[Server] minecraft:coal | shop: $5 | sell: $1",
                        "[Server] minecraft:enchanted_book | shop: $500 | sell: -");
        // The console form of /worth prints 69 item lines in all.
        assertEquals(69, session.out.stream().filter(line -> line.startsWith("[Server] minecraft:")).count());
    }

    @Test
    void j10AuctionMenu() throws Exception {
        // Clicks 2, 3 and 6 move the price to $50, $51 and $41, and 7 lists the held item at that
        // price. Bob buys listing #1 from slot 9. Alice lists her coal, cancels it from slot 9,
        // lists the coal and the iron again, then removes both with slot 8. She keeps the $41 from
        // Bob's purchase.
        Session.run(world, "join Alice", "join Bob", "Alice give emerald 2", "Alice give coal 3", "Alice give iron_ingot",
                "Alice /ah", "Alice click 2", "Alice click 3", "Alice click 6", "Alice click 7", earn("Bob"), "Bob /ah",
                "Bob click 9", "Bob look", "Alice hold 1", "Alice click 7", "Alice click 9", "Alice hold 0", "Alice click 7",
                "Alice hold 2", "Alice click 7", "Alice click 8", "Alice look", "Alice /bal")
                .expect("[Alice] Auction price set to $50.", "[Alice] Auction price set to $51.",
                        "[Alice] Auction price set to $41.", "[Alice] Listed 'Emerald' for $41.", "[Bob] Bought auction #1.",
                        "  inventory 0 (held): 2 minecraft:emerald", "[Alice] Listed 'Coal' for $41.",
                        "[Alice] Canceled auction #2 and got your item back.", "[Alice] Listed 'Coal' for $41.",
                        "[Alice] Listed 'Iron Ingot' for $41.", "[Alice] Removed 2 of your auction listings.",
                        "  inventory 0: 3 minecraft:coal", "  inventory 1: 1 minecraft:iron_ingot",
                        "[Alice] Alice's balance: $41");
    }

    @Test
    void j10AuctionMenuActsOnTheListingShown() throws Exception {
        // Bob's menu opens showing listings #1 and #2. After #1 is canceled, his click on slot 10
        // still buys #2, the listing shown in that slot when he opened the menu.
        Session.run(world, "join Alice", "join Bob", earn("Bob"), "Alice give emerald", "Alice /ah post 5",
                "Alice give coal", "Alice /ah post 6", "Bob /ah", "Alice /ah cancel 1", "Bob click 10")
                .expect("[Alice] Canceled auction #1 and got your item back.", "[Bob] Bought auction #2.");
    }

    @Test
    void j11AuctionCommands() throws Exception {
        // Posting with an empty hand fails, and only the seller may cancel. Alice's $15 is the
        // price Bob paid.
        Session.run(world, "join Alice", "join Bob", "join Carol", "Alice /ah post 5", "Alice give emerald 2",
                "Alice /ah post 15", "Alice /ah show", earn("Bob"), "Bob /ah cancel 1", "Carol /ah buy 1", "Bob /ah buy 1",
                "Bob look", "Alice /bal", "/ah show", "Alice give coal", "Alice /ah post 3", "Alice /ah cancel 2",
                "Alice look")
                .expect("[Alice] Hold an item to put it up for auction.",
                        "[Alice] Posted 'Emerald' for $15 in the auction house.", "[Alice] #1 | Emerald x2 | price: $15",
                        "[Bob] You can't cancel that auction.", "[Carol] That auction is no longer available.",
                        "[Bob] You bought auction #1.", "  inventory 0 (held): 2 minecraft:emerald",
                        "[Alice] Alice's balance: $15", "[Server] The auction house is empty.",
                        "[Alice] Canceled auction #2 and got your item back.", "  inventory 0 (held): 1 minecraft:coal");
    }

    @Test
    void j12BountyMenu() throws Exception {
        // Carol, with no money, cannot post at the default $10 reward. Clicks 6 and 5 step the
        // target forward and back through the players, 3 raises the reward from $10 to $11, and 7
        // posts. Slot 9 removes the first bounty shown, but only for its poster, and 8 removes all
        // of Alice's bounties. Her balance is 200 − 11 − 25 − 25 = $139.
        Session.run(world, "join Alice", "join Bob", "join Carol", "Carol /bounty", "Carol click 7", earn("Alice"),
                "Alice /bounty", "Alice click 6", "Alice click 6", "Alice click 5", "Alice click 3", "Alice click 7",
                "Alice click 5", "Alice click 7", "Bob /bounty", "Bob click 9", "Alice click 9", "Alice click 6",
                "Alice click 2", "Alice click 7", "Alice click 7", "Alice click 8", "Alice /bal")
                .expect("[Carol] You need $10 to post that bounty.", "[Alice] Bounty target set to 'Bob'.",
                        "[Alice] Bounty target set to 'Carol'.", "[Alice] Bounty target set to 'Bob'.",
                        "[Alice] Bounty reward set to $11.", "[Alice] Placed a bounty for 'Bob' worth $11.",
                        "[Alice] Bounty target set to 'Alice'.", "[Alice] You can't place a bounty on yourself.",
                        "[Bob] Only the poster can remove that bounty.", "[Alice] Removed bounty #1.",
                        "[Alice] Placed a bounty for 'Bob' worth $25.", "[Alice] Placed a bounty for 'Bob' worth $25.",
                        "[Alice] Removed 2 of your bounties.", "[Alice] Alice's balance: $139");
    }

    @Test
    void j12BountyMenuActsOnTheBountyShown() throws Exception {
        // Both menus are opened before any removal, and each still maps slot 9 to bounty #1 and
        // slot 10 to bounty #2, so Alice removes her bounty and Bob removes his.
        Session.run(world, "join Alice", "join Bob", earn("Alice"), earn("Bob"), "Alice /bounty create Bob 5",
                "Bob /bounty create Alice 5", "Bob /bounty", "Alice /bounty", "Alice click 9", "Bob click 10")
                .expect("[Alice] Removed bounty #1.", "[Bob] Removed bounty #2.");
    }

    @Test
    void j13BountyCommands() throws Exception {
        // The self check ignores case, so "alice" is refused for Alice. Bob, with $0, cannot post
        // $5. A target can be set to a name that never joined, and the menu then shows it with the
        // $10 default reward. Alice's balance is 200 − 20 = $180.
        Session.run(world, "join Alice", "join Bob", "/bounty show", earn("Alice"), "Alice /bounty create Bob 20",
                "Alice /bounty create alice 5", "Bob /bounty create Alice 5", "Alice /bounty target Carol", "Alice /bounty",
                "Alice look", "/bounty show", "Alice /bal")
                .expect("[Server] The bounty board is empty.", "[Alice] Placed a bounty for 'Bob' worth $20.",
                        "[Alice] You can't place a bounty on yourself.", "[Bob] You need $5 to place that bounty.",
                        "[Alice] Bounty target set to 'Carol'.",
                        "  slot 7: 1 minecraft:chest \"Post bounty\" [Target: Carol | Reward: $10 | Click to post]",
                        "[Server] #1 | target: Bob | reward: $20", "[Alice] Alice's balance: $180");
    }

    @Test
    void j14MonsterLoot() throws Exception {
        // All twenty kills go into one script entry, and only the lines announcing drops are kept.
        List<String> drops = Session.run(world, "join Alice", "Alice kill zombie\n".repeat(20)).out.stream()
                .filter(line -> line.startsWith("* ") && line.contains("dropped")).collect(Collectors.toList());
        // There is exactly one drop per kill, each a single stack of 25 to 50 gold nuggets.
        assertEquals(20, drops.size());
        Pattern nuggets = Pattern.compile("\\* (\\d+) minecraft:gold_nugget dropped at zombie");
        for (String drop : drops) {
            Matcher matcher = nuggets.matcher(drop);
            assertTrue(matcher.matches(), drop);
            int count = Integer.parseInt(matcher.group(1));
            assertTrue(count >= 25 && count <= 50, drop);
        }
    }

    @Test
    void j15KillsAndDeaths() throws Exception {
        // Alice's 2 kills are the zombie and Bob, and her 1 death is Bob's kill; Bob has 1 kill
        // and 1 death. The sidebar shows these numbers after 20 ticks.
        Session.run(world, "join Alice", "join Bob", "Bob kill Alice", "Alice kill zombie", "Alice kill Bob", "tick 20",
                "Alice look", "Bob look")
                .expect("  sidebar: Economy | Balance: $0 | Kills: 2 | Deaths: 1 | Playtime: 0h 0m",
                        "  sidebar: Economy | Balance: $0 | Kills: 1 | Deaths: 1 | Playtime: 0h 0m");
    }

    @Test
    void j16Sidebar() throws Exception {
        // The sidebar is still empty after 19 ticks and is filled on the 20th. After rejoining,
        // the 1200 extra ticks alone make 1200 / 20 / 60 = 1 whole minute of playtime.
        Session.run(world, "join Alice", earn("Alice"), "tick 19", "Alice look", "tick 1", "Alice look", "leave Alice",
                "join Alice", "tick 20", "Alice look", "tick 1200", "Alice look")
                .expect("  sidebar: ", "  sidebar: Economy | Balance: $200 | Kills: 0 | Deaths: 0 | Playtime: 0h 0m",
                        "* Alice joined", "  sidebar: Economy | Balance: $200 | Kills: 0 | Deaths: 0 | Playtime: 0h 0m",
                        "  sidebar: Economy | Balance: $200 | Kills: 0 | Deaths: 0 | Playtime: 0h 1m");
    }

    @Test
    void j17SavedOnStopAndBackOnTheNextStart() throws Exception {
        // The stop command ends the first run, so its state is saved. Alice posts the banknote she
        // has just withdrawn and is still holding.
        Session.run(world, "join Alice", "join Bob", earn("Alice"), "Alice /withdraw 50", "Alice /ah post 30",
                "Alice /bounty create Bob 5", "stop");
        // After the restart Alice has 200 − 50 − 5 = $145, and the listing and bounty are back.
        // Bob ends with 200 − 30 + 50 = $220, so the note keeps its value through the save.
        Session.run(world, "join Alice", "join Bob", "Alice /bal", "/ah show", "/bounty show", earn("Bob"),
                "Bob /ah buy 1", "Bob /redeem", "Bob /bal")
                .expect("[Alice] Alice's balance: $145", "[Server] #1 | Banknote x1 | price: $30",
                        "[Server] #1 | target: Bob | reward: $5", "[Bob] Redeemed $50 from the banknote.",
                        "[Bob] Bob's balance: $220");
    }

    /**
     * The test body runs on its own thread, so a server that never prints the balance line is cut
     * off after 60 seconds.
     */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void j17EconomySavedEvery6000Ticks() throws Exception {
        // Session kills the process as soon as Alice's balance line appears, so no save on stop
        // can run; after 5999 ticks no file has been written.
        Session.run(world, line -> line.startsWith("[Alice] Alice's"), "join Alice", earn("Alice"), "tick 5999",
                "Alice /bal");
        assertTrue(Files.notExists(world.resolve("economy_data.json")));
        // One more tick reaches 6000, and by then the periodic save has written her $200.
        Session.run(world, line -> line.startsWith("[Alice] Alice's"), "join Alice", earn("Alice"), "tick 6000",
                "Alice /bal");
        assertTrue(Files.readString(world.resolve("economy_data.json")).contains("\"balance\": 200.0"));
    }
}
