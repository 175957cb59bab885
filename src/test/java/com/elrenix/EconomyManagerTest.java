/*
 * Unit tests of EconomyManager's money rules, its save and load round trip, and its dirty flag.
 * JUnit builds a new test instance for each method, so every test starts from an empty manager.
 */
package com.elrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyManagerTest {

    private final EconomyManager economy = new EconomyManager();
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();

    @Test
    void noOverdraftAndNoAmountsOfZeroOrLess() {
        economy.deposit(alice, 10);
        // Deposits of zero or less are ignored, so the balance is still 10 when the withdrawals
        // below run.
        economy.deposit(alice, 0);
        economy.deposit(alice, -5);
        // 10.01 is more than the balance of 10, so the withdrawal is refused and the balance never
        // goes negative.
        assertFalse(economy.withdraw(alice, 10.01));
        assertFalse(economy.withdraw(alice, 0));
        assertFalse(economy.withdraw(alice, -1));
        assertEquals(10, economy.getBalance(alice));
        assertTrue(economy.withdraw(alice, 10));
        assertEquals(0, economy.getBalance(alice));
    }

    @Test
    void transferMovesMoneyOnlyWhenThePayerHasIt() {
        economy.deposit(alice, 10);
        assertTrue(economy.transfer(alice, bob, 4));
        // After the first transfer Alice holds 6, so 7 is refused, as is 0, and the balances stay
        // at 6 and 4.
        assertFalse(economy.transfer(alice, bob, 7));
        assertFalse(economy.transfer(alice, bob, 0));
        assertEquals(6, economy.getBalance(alice));
        assertEquals(4, economy.getBalance(bob));
    }

    @Test
    void loadReadsBackWhatSaveWrote(@TempDir Path world) throws Exception {
        MinecraftServer server = new MinecraftServer(world, System.out);
        // The load runs before any file exists, and the manager must still accept the changes that
        // follow.
        economy.load(server);
        economy.deposit(alice, 12.5);
        economy.addKill(alice);
        economy.addDeath(alice);
        economy.addPlaytimeTick(alice);
        economy.save();
        // Inserts an entry whose key is not a UUID at the start of the saved object; the load
        // below must skip it and still read Alice's account.
        Files.writeString(world.resolve("economy_data.json"),
                Files.readString(world.resolve("economy_data.json")).replaceFirst("\\{", "{\"not-a-uuid\": {\"balance\": 1},"));

        EconomyManager loaded = new EconomyManager();
        loaded.load(server);
        PlayerAccount account = loaded.getAccount(alice);
        assertEquals(12.5, account.balance);
        assertEquals(1, account.kills);
        assertEquals(1, account.deaths);
        assertEquals(1, account.playtimeTicks);
    }

    @Test
    void saveIfDirtyWritesOnlyAfterAChangeOtherThanPlaytime(@TempDir Path world) {
        economy.load(new MinecraftServer(world, System.out));
        // A playtime tick on its own does not mark the data dirty, so saveIfDirty writes nothing;
        // the deposit does mark it, and the file then appears.
        economy.addPlaytimeTick(alice);
        economy.saveIfDirty();
        assertFalse(Files.exists(world.resolve("economy_data.json")));
        economy.deposit(alice, 1);
        economy.saveIfDirty();
        assertTrue(Files.exists(world.resolve("economy_data.json")));
    }
}
