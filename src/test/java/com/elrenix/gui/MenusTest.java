/*
 * Unit tests that drive the sell, shop, auction and bounty menus by calling clicked directly on
 * menus built in the same process, reading the player's messages from the server's output stream.
 * Prices come from the shop and sell data loaded once before all tests. Balances live in the
 * shared static ElreNix.ECONOMY, so money checks measure changes rather than absolute amounts.
 */
package com.elrenix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrenix.ElreNix;
import com.elrenix.data.SellData;
import com.elrenix.data.ShopData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the sell tray, the shop's pages and the price and reward buttons. */
class MenusTest {

    /**
     * Collects what is sent to Dana, one "[Dana] ..." line per message.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ServerPlayer player = new ServerPlayer(new MinecraftServer(Path.of("world"), new PrintStream(out, true)), "Dana");

    @BeforeAll
    static void loadPrices() {
        ShopData.load();
        SellData.load();
    }

    @Test
    void sellSweepPaysOnceForEveryPricedStackInTheTray() {
        SellMenu menu = new SellMenu(1, player.getInventory());
        menu.getContainer().setItem(0, new ItemStack(Items.GOLD_NUGGET, 10));
        menu.getContainer().setItem(5, new ItemStack(Items.PAPER, 3));
        menu.getContainer().setItem(9, new ItemStack(Items.GOLD_INGOT, 2));
        double before = ElreNix.ECONOMY.getBalance(player.getUUID());
        // Clicking slot 20 sells the tray: the nuggets (10 × $0.50 = $5) and the gold ingots make
        // $14 across two stacks. The unpriced paper stays in slot 5.
        menu.clicked(20, 0, ContainerInput.PICKUP, player);

        assertEquals("[Dana] Sold 2 stack(s) for $14\n", out.toString().replace("\r", ""));
        assertEquals(before + 14, ElreNix.ECONOMY.getBalance(player.getUUID()));
        assertEquals("3 minecraft:paper", menu.getContainer().getItem(5).toString());
        assertTrue(menu.getContainer().getItem(0).isEmpty() && menu.getContainer().getItem(9).isEmpty());
    }

    @Test
    void shopPagesAreClampedAndTheirArrowsWorkOnlyWhereShown() {
        // A page argument of 99 is clamped to the last of the 2 pages, and below, -3 is clamped to
        // page 1.
        ShopCategoryMenu last = new ShopCategoryMenu(1, player.getInventory(), 1, 99);
        assertEquals("1 minecraft:paper \"Page 2 / 2\"", last.getSlotItem(49).toString());
        player.containerMenu = last;
        // On the last page the next-page slot 50 does nothing, so the player's open menu is still
        // the same object; slot 48 on the first page behaves the same way.
        last.clicked(50, 0, ContainerInput.PICKUP, player);
        assertSame(last, player.containerMenu);

        ShopCategoryMenu first = new ShopCategoryMenu(2, player.getInventory(), 1, -3);
        assertEquals("1 minecraft:paper \"Page 1 / 2\"", first.getSlotItem(49).toString());
        player.containerMenu = first;
        first.clicked(48, 0, ContainerInput.PICKUP, player);
        assertSame(first, player.containerMenu);

        // The deposit makes sure at least $3 is available, so buying from slot 3 of page 2 puts
        // one ice into the first inventory slot.
        ElreNix.ECONOMY.deposit(player.getUUID(), 3);
        last.clicked(3, 0, ContainerInput.PICKUP, player);
        assertEquals("1 minecraft:ice", player.getInventory().getItem(0).toString());
    }

    @Test
    void auctionPriceAndBountyRewardNeverGoUnderOneDollar() {
        AbstractContainerMenu auction = new AuctionHouseMenu(1, player.getInventory());
        // Lowering the price stops at $1, both in the auction menu and after five lowering clicks
        // in the bounty menu.
        auction.clicked(6, 0, ContainerInput.PICKUP, player);
        auction.clicked(4, 0, ContainerInput.PICKUP, player);
        assertTrue(auction.getSlotItem(7).toString().contains("[Price: $1 |"), auction.getSlotItem(7).toString());

        AbstractContainerMenu bounty = new BountyBoardMenu(2, player.getInventory());
        bounty.clicked(0, 0, ContainerInput.PICKUP, player);
        for (int i = 0; i < 5; i++) {
            bounty.clicked(4, 0, ContainerInput.PICKUP, player);
        }
        assertTrue(bounty.getSlotItem(7).toString().contains("| Reward: $1 |"), bounty.getSlotItem(7).toString());
    }

    @Test
    void bountyFillerCannotBeTakenOut() {
        AbstractContainerMenu bounty = new BountyBoardMenu(1, player.getInventory());
        // Slot 40 holds filler, and clicking it leaves nothing on the cursor.
        bounty.clicked(40, 0, ContainerInput.PICKUP, player);
        assertTrue(bounty.getCarried().isEmpty());
    }

    @Test
    void formatPriceDropsTheDecimalsOfWholeNumbers() {
        // Whole numbers print without decimals and other amounts with exactly two, so 12.5 gives
        // "12.50" and 0.1 gives "0.10".
        assertEquals("5", MenuIcons.formatPrice(5.0));
        assertEquals("12.50", MenuIcons.formatPrice(12.5));
        assertEquals("0.10", MenuIcons.formatPrice(0.1));
    }
}
