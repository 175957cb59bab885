/*
 * Unit test of EconomyCommands.redeemBanknoteItem on stacks built in the same process. It checks
 * which custom data counts as a banknote and that each call redeems a single note.
 */
package com.elrenix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrenix.ElreNix;

import java.nio.file.Path;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

class BanknoteTest {

    private final ServerPlayer player = new ServerPlayer(new MinecraftServer(Path.of("world"), System.out), "Banker");

    /**
     * Writes one double under the given key into the stack's custom data, which is where the
     * redeem call looks for a note's value.
     */
    private static ItemStack note(ItemStack stack, String key, double value) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble(key, value);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        return stack;
    }

    @Test
    void onlyPaperWithAPositiveNoteValueIsRedeemed() {
        // ElreNix.ECONOMY is shared static state, so balances are checked as changes from this
        // starting value.
        double before = ElreNix.ECONOMY.getBalance(player.getUUID());
        // Four stacks are rejected: the right key on gold instead of paper, a different key, a
        // value of zero and a negative value. None of them changes the balance.
        assertFalse(EconomyCommands.redeemBanknoteItem(player, note(new ItemStack(Items.GOLD_INGOT), "ElreNixBanknoteValue", 5)));
        assertFalse(EconomyCommands.redeemBanknoteItem(player, note(new ItemStack(Items.PAPER), "OtherValue", 5)));
        assertFalse(EconomyCommands.redeemBanknoteItem(player, note(new ItemStack(Items.PAPER), "ElreNixBanknoteValue", 0)));
        assertFalse(EconomyCommands.redeemBanknoteItem(player, note(new ItemStack(Items.PAPER), "ElreNixBanknoteValue", -5)));
        assertEquals(before, ElreNix.ECONOMY.getBalance(player.getUUID()));

        ItemStack notes = note(new ItemStack(Items.PAPER, 2), "ElreNixBanknoteValue", 5);
        // From a stack of two $5 notes only one is taken, so the count drops to 1 and the balance
        // rises by 5, not 10.
        assertTrue(EconomyCommands.redeemBanknoteItem(player, notes));
        assertEquals(1, notes.getCount());
        assertEquals(before + 5, ElreNix.ECONOMY.getBalance(player.getUUID()));
    }
}
