/*
 * Shows a six-row chest screen whose top row holds auction controls and whose remaining slots show
 * current listings from the shared auction house. The player sets a pending price with preset and
 * step buttons, posts the main-hand item at that price, withdraws all their listings, or clicks a
 * listing to buy it or cancel their own. Each handled click changes state through
 * ElreNix.AUCTION_HOUSE and then calls populate, which redraws every slot and stores the list used
 * to map slots back to listings. Only clicks from a ServerPlayer are handled here; all other
 * clicks go to the default chest behaviour.
 */
package com.elrenix.gui;

import com.elrenix.AuctionHouse;
import com.elrenix.ElreNix;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * Simple auction house UI for listing and buying items.
 */
public class AuctionHouseMenu extends ChestMenu {

    /**
     * Six rows of nine give 54 top slots: slots 0 to 8 are controls, and slots 9 to 53 hold up to
     * 45 listings.
     */
    private static final int ROWS = 6;
    private static final int TOP_SLOTS = ROWS * 9;

    private static final int SLOT_PRICE_1 = 0;
    private static final int SLOT_PRICE_10 = 1;
    private static final int SLOT_PRICE_50 = 2;
    private static final int SLOT_PRICE_PLUS_1 = 3;
    private static final int SLOT_PRICE_MINUS_1 = 4;
    private static final int SLOT_PRICE_PLUS_10 = 5;
    private static final int SLOT_PRICE_MINUS_10 = 6;
    private static final int SLOT_LIST = 7;
    private static final int SLOT_REMOVE = 8;
    private static final int SLOT_START = 9;

    /**
     * The price used by the list button. It starts at 10, the step buttons keep it at 1 or more,
     * and it lasts only as long as this menu.
     */
    private double pendingPrice = 10.0;

    /** The listings as this menu last showed them, so a click acts on the listing on screen. */
    private List<AuctionHouse.AuctionListing> shown;

    /**
     * The top container is a new SimpleContainer created for each menu, and populate fills it
     * before the first click can arrive.
     */
    public AuctionHouseMenu(int windowId, Inventory inventory) {
        super(MenuType.GENERIC_9x6, windowId, inventory, new SimpleContainer(TOP_SLOTS), ROWS);
        populate();
    }

    private void populate() {
        // Every slot is reset to filler first, so listing slots left over from a longer earlier
        // list are blanked when the list has shrunk.
        for (int i = 0; i < TOP_SLOTS; i++) {
            this.getContainer().setItem(i, MenuIcons.namedIcon(Items.PAPER, " ", ChatFormatting.GRAY));
        }

        this.getContainer().setItem(SLOT_PRICE_1,
                MenuIcons.namedIcon(Items.GOLD_NUGGET, "Price: $1", ChatFormatting.YELLOW, "Quick preset"));
        this.getContainer().setItem(SLOT_PRICE_10,
                MenuIcons.namedIcon(Items.GOLD_INGOT, "Price: $10", ChatFormatting.GOLD, "Quick preset"));
        this.getContainer().setItem(SLOT_PRICE_50,
                MenuIcons.namedIcon(Items.GOLD_BLOCK, "Price: $50", ChatFormatting.GOLD, "Quick preset"));
        // The four step buttons repeat the current price in their lore, so the player sees the
        // value the list button will use.
        this.getContainer().setItem(SLOT_PRICE_PLUS_1,
                MenuIcons.namedIcon(Items.PAPER, "Custom +$1", ChatFormatting.GREEN, "Adjust price",
                        "Current: $" + MenuIcons.formatPrice(pendingPrice)));
        this.getContainer().setItem(SLOT_PRICE_MINUS_1,
                MenuIcons.namedIcon(Items.PAPER, "Custom -$1", ChatFormatting.YELLOW, "Adjust price",
                        "Current: $" + MenuIcons.formatPrice(pendingPrice)));
        this.getContainer().setItem(SLOT_PRICE_PLUS_10,
                MenuIcons.namedIcon(Items.PAPER, "Custom +$10", ChatFormatting.GOLD, "Adjust price",
                        "Current: $" + MenuIcons.formatPrice(pendingPrice)));
        this.getContainer().setItem(SLOT_PRICE_MINUS_10,
                MenuIcons.namedIcon(Items.PAPER, "Custom -$10", ChatFormatting.RED, "Adjust price",
                        "Current: $" + MenuIcons.formatPrice(pendingPrice)));
        this.getContainer().setItem(SLOT_LIST,
                MenuIcons.namedIcon(Items.CHEST, "List held item", ChatFormatting.GREEN,
                        "Price: $" + MenuIcons.formatPrice(pendingPrice), "Click to post"));
        this.getContainer().setItem(SLOT_REMOVE,
                MenuIcons.namedIcon(Items.BARRIER, "Remove all your listings", ChatFormatting.RED,
                        "Refunds all your auctions", "Or click your own listing"));

        List<AuctionHouse.AuctionListing> listings = ElreNix.AUCTION_HOUSE.listings();
        // Kept so that clicked maps a slot index to a listing from the same list this redraw
        // displayed.
        shown = listings;
        // Listings beyond the 45th are not shown; with 50 listings, for example, slots 9 to 53
        // show indices 0 to 44.
        for (int i = 0; i < listings.size() && i < (TOP_SLOTS - SLOT_START); i++) {
            AuctionHouse.AuctionListing listing = listings.get(i);
            this.getContainer().setItem(SLOT_START + i, buildListingStack(listing));
        }
    }

    private ItemStack buildListingStack(AuctionHouse.AuctionListing listing) {
        ItemStack stack = AuctionHouse.createStack(listing);
        // An empty stack from createStack is replaced by paper, so the listing still has a
        // visible, clickable icon.
        if (stack.isEmpty()) {
            stack = new ItemStack(Items.PAPER);
        }
        // The name leads with the listing id, so id 7 named Diamond shows as #7 Diamond, matching
        // the id used in the buy and cancel messages.
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal("#" + listing.id + " " + listing.displayName)
                        .withStyle(ChatFormatting.GOLD));
        stack.set(DataComponents.LORE, new ItemLore(List.of(
            Component.literal("Price: $" + MenuIcons.formatPrice(listing.price)).withStyle(ChatFormatting.GREEN),
            Component.literal("x" + listing.count + " item(s)").withStyle(ChatFormatting.GRAY),
            Component.literal("Click to buy").withStyle(ChatFormatting.DARK_GRAY)
        )));
        return stack;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // Presets set the price outright. Each handled button redraws so the lore shows the new
        // value, then returns so the click never reaches the default slot handling.
        if (slotId == SLOT_PRICE_1 && player instanceof ServerPlayer sp) {
            pendingPrice = 1.0;
            sp.sendSystemMessage(Component.literal("Auction price set to $1.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_10 && player instanceof ServerPlayer sp) {
            pendingPrice = 10.0;
            sp.sendSystemMessage(Component.literal("Auction price set to $10.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_50 && player instanceof ServerPlayer sp) {
            pendingPrice = 50.0;
            sp.sendSystemMessage(Component.literal("Auction price set to $50.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_PLUS_1 && player instanceof ServerPlayer sp) {
            // Steps are clamped at 1: a price of 5 after -10 becomes 1, and 1 after +10 becomes
            // 11.
            pendingPrice = Math.max(1.0, pendingPrice + 1.0);
            sp.sendSystemMessage(Component.literal("Auction price set to $" + MenuIcons.formatPrice(pendingPrice) + ".")
                    .withStyle(ChatFormatting.GREEN));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_MINUS_1 && player instanceof ServerPlayer sp) {
            pendingPrice = Math.max(1.0, pendingPrice - 1.0);
            sp.sendSystemMessage(Component.literal("Auction price set to $" + MenuIcons.formatPrice(pendingPrice) + ".")
                    .withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_PLUS_10 && player instanceof ServerPlayer sp) {
            pendingPrice = Math.max(1.0, pendingPrice + 10.0);
            sp.sendSystemMessage(Component.literal("Auction price set to $" + MenuIcons.formatPrice(pendingPrice) + ".")
                    .withStyle(ChatFormatting.GOLD));
            populate();
            return;
        }
        if (slotId == SLOT_PRICE_MINUS_10 && player instanceof ServerPlayer sp) {
            pendingPrice = Math.max(1.0, pendingPrice - 10.0);
            sp.sendSystemMessage(Component.literal("Auction price set to $" + MenuIcons.formatPrice(pendingPrice) + ".")
                    .withStyle(ChatFormatting.RED));
            populate();
            return;
        }

        if (slotId == SLOT_LIST && player instanceof ServerPlayer sp) {
            ItemStack held = sp.getMainHandItem();
            if (held != null && !held.isEmpty()) {
                // A copy is listed so the listing does not share the stack object that is removed
                // next. The inventory changes only when createListing returns a listing, so a
                // refused listing leaves the item in hand.
                AuctionHouse.AuctionListing listing = ElreNix.AUCTION_HOUSE.createListing(sp, held.copy(), pendingPrice);
                if (listing != null) {
                    sp.getInventory().removeItem(held);
                    sp.sendSystemMessage(Component.literal("Listed '" + listing.displayName + "' for $" + MenuIcons.formatPrice(pendingPrice) + ".")
                            .withStyle(ChatFormatting.GREEN));
                } else {
                    sp.sendSystemMessage(Component.literal("Could not list that item.").withStyle(ChatFormatting.RED));
                }
            } else {
                sp.sendSystemMessage(Component.literal("Hold an item to list it.").withStyle(ChatFormatting.RED));
            }
            populate();
            return;
        }

        if (slotId == SLOT_REMOVE && player instanceof ServerPlayer sp) {
            // The count returned by the auction house is only reported back to the player; the
            // player is passed in so the auction house can act on them.
            int removed = ElreNix.AUCTION_HOUSE.removeListingsFor(sp.getUUID(), sp);
            sp.sendSystemMessage(Component.literal("Removed " + removed + " of your auction listings.")
                    .withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }

        // Slots 9 to 53 map to listing indices by subtracting SLOT_START; for example, slot 12 is
        // index 3 in the list stored by the last redraw.
        if (slotId >= SLOT_START && slotId < TOP_SLOTS && player instanceof ServerPlayer sp) {
            int index = slotId - SLOT_START;
            if (index >= 0 && index < shown.size()) {
                AuctionHouse.AuctionListing listing = shown.get(index);
                // Clicking the player's own listing cancels it instead of buying it, even though
                // its lore says Click to buy.
                if (listing.sellerId.equals(sp.getUUID())) {
                    ItemStack returned = ElreNix.AUCTION_HOUSE.cancelListing(sp.getUUID(), listing.id);
                    if (!returned.isEmpty()) {
                        // If the inventory cannot take the returned stack, it is dropped at the
                        // player instead.
                        if (!sp.getInventory().add(returned)) {
                            sp.drop(returned, false);
                        }
                        sp.sendSystemMessage(Component.literal("Canceled auction #" + listing.id + " and got your item back.")
                                .withStyle(ChatFormatting.YELLOW));
                    } else {
                        sp.sendSystemMessage(Component.literal("You could not cancel that auction.").withStyle(ChatFormatting.RED));
                    }
                } else {
                    // buyListing only reports success or failure; whether a purchase is allowed is
                    // decided inside the auction house.
                    if (ElreNix.AUCTION_HOUSE.buyListing(sp.getUUID(), listing.id, sp)) {
                        sp.sendSystemMessage(Component.literal("Bought auction #" + listing.id + ".")
                                .withStyle(ChatFormatting.GREEN));
                    } else {
                        sp.sendSystemMessage(Component.literal("You could not buy that auction.")
                                .withStyle(ChatFormatting.RED));
                    }
                }
                populate();
                return;
            }
            // Empty listing slots hold filler icons that must not be taken out
            return;
        }

        // Reached for any slot id outside 0 to 53, such as the player's own inventory, and for any
        // click from a player that is not a ServerPlayer.
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Returning an empty stack means shift-clicks that reach the default handling move
        // nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true, so the validity check never closes this screen.
        return true;
    }
}
