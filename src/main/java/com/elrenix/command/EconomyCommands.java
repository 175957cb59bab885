/*
 * Registers the economy chat commands with Brigadier: balances, payments, banknotes, the shop,
 * sell, auction and bounty menus, the auction and bounty text listings, and item worth lookups.
 * Each handler reads its arguments from the command context and calls the shared static services
 * on ElreNix (ECONOMY, AUCTION_HOUSE, BOUNTY_BOARD). It reports through source feedback or system
 * messages and returns 1 on success and 0 on a handled failure. Banknotes go from createBanknote
 * to redeemBanknoteItem as a double stored under one custom-data key, and redeemBanknoteItem is
 * public so other code can redeem notes too. Worth lookups merge ShopData category prices with
 * SellData prices.
 */
package com.elrenix.command;

import com.elrenix.AuctionHouse;
import com.elrenix.BountyBoard;
import com.elrenix.ElreNix;
import com.elrenix.data.SellData;
import com.elrenix.data.ShopCategory;
import com.elrenix.data.ShopData;
import com.elrenix.data.ShopEntry;
import com.elrenix.gui.AuctionHouseMenu;
import com.elrenix.gui.BountyBoardMenu;
import com.elrenix.gui.MenuIcons;
import com.elrenix.gui.SellMenu;
import com.elrenix.gui.ShopMenu;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Provides the economy related commands of the mod and registers them via
 * {@link #register(CommandDispatcher)}.
 */
public final class EconomyCommands {
    private EconomyCommands() {
        // Utility class – prevent instantiation.
    }

    /**
     * Registers the command tree of the mod.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The balance command has three forms: no argument shows the sender's own balance, a
        // player argument shows that player's, and the "all" literal lists every online player.
        // The no-argument form uses getPlayerOrException, so a non-player source gets a command
        // error. The requires(src -> true) clause lets any source use the player form.
        dispatcher.register(Commands.literal("balance")
                .executes(ctx -> showBalance(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                        .requires(src -> true)
                        .executes(ctx -> showBalance(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"))))
                .then(Commands.literal("all")
                        .executes(EconomyCommands::showAllBalances)));
        // The short alias only supports the self form and has no player or "all" branch.
        dispatcher.register(Commands.literal("bal")
                .executes(ctx -> showBalance(ctx.getSource(), ctx.getSource().getPlayerOrException())));

        dispatcher.register(Commands.literal("balances")
                .executes(EconomyCommands::showAllBalances));

        // The 0.01 minimum is enforced by Brigadier while parsing, so pay only ever sees amounts
        // of at least 0.01.
        dispatcher.register(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                                .executes(EconomyCommands::pay))));

        dispatcher.register(Commands.literal("withdraw")
                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                        .executes(EconomyCommands::withdrawToBanknote)));

        dispatcher.register(Commands.literal("redeem")
                .executes(EconomyCommands::redeemBanknote));

        dispatcher.register(Commands.literal("shop")
                .executes(EconomyCommands::openShop));

        dispatcher.register(Commands.literal("sell")
                .executes(EconomyCommands::openSell));

        // StringArgumentType.word() only accepts letters, digits and _ - . +, so a namespaced id
        // with ':' cannot be typed here. A bare name like "stone" is resolved by normalizeItemId.
        // Passing null selects the held-item or full-list mode in showWorth.
        dispatcher.register(Commands.literal("worth")
                .executes(ctx -> showWorth(ctx.getSource(), null))
                .then(Commands.argument("item", StringArgumentType.word())
                        .executes(ctx -> showWorth(ctx.getSource(), StringArgumentType.getString(ctx, "item")))));

        // With no subcommand, ah opens the GUI. post, buy and cancel act on the auction house, and
        // show prints a text listing. Auction ids must parse as integers of at least 1.
        dispatcher.register(Commands.literal("ah")
                .executes(EconomyCommands::openAuctionHouse)
                .then(Commands.literal("post")
                        .then(Commands.argument("price", DoubleArgumentType.doubleArg(0.01))
                                .executes(EconomyCommands::postAuction)))
                .then(Commands.literal("buy")
                        .then(Commands.argument("id", IntegerArgumentType.integer(1))
                                .executes(EconomyCommands::buyAuction)))
                .then(Commands.literal("cancel")
                        .then(Commands.argument("id", IntegerArgumentType.integer(1))
                                .executes(EconomyCommands::cancelAuction)))
                .then(Commands.literal("show")
                        .executes(EconomyCommands::showAuctionHouse)));

        // The bounty target is a free-form word, not an entity selector, so the named player does
        // not need to be online. The "target" subcommand only records a pending target name for
        // the sender.
        dispatcher.register(Commands.literal("bounty")
                .executes(EconomyCommands::openBountyBoard)
                .then(Commands.literal("create")
                        .then(Commands.argument("target", StringArgumentType.word())
                                .then(Commands.argument("reward", DoubleArgumentType.doubleArg(0.01))
                                        .executes(EconomyCommands::createBounty))))
                .then(Commands.literal("target")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .executes(ctx -> setBountyTarget(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player")))))
                .then(Commands.literal("show")
                        .executes(EconomyCommands::showBountyBoard)));
    }

    /**
     * Shows the requested player's balance.
     */
    private static int showBalance(CommandSourceStack source, ServerPlayer target) {
        // The balance is read by the player's UUID, so it follows the account rather than the
        // displayed name.
        double balance = ElreNix.ECONOMY.getBalance(target.getUUID());
        Component message = Component.literal(target.getGameProfile().name() + "'s balance: ")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal("$" + MenuIcons.formatPrice(balance)).withStyle(ChatFormatting.GREEN));
        // Passing false to sendSuccess keeps the message from being broadcast to other operators.
        source.sendSuccess(() -> message, false);
        return 1;
    }

    /**
     * Lists only players who are currently online, one line each in player-list order; balances of
     * offline accounts never appear. With nobody online it reports a failure and returns 0.
     */
    private static int showAllBalances(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        List<String> lines = new ArrayList<>();
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            double balance = ElreNix.ECONOMY.getBalance(player.getUUID());
            lines.add(player.getGameProfile().name() + ": $" + MenuIcons.formatPrice(balance));
        }
        if (lines.isEmpty()) {
            source.sendFailure(Component.literal("No players are currently online.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // All lines are joined with newlines into a single chat component, so the whole list
        // arrives as one message.
        source.sendSuccess(() -> Component.literal(String.join("\n", lines)).withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    /**
     * Transfers money from the executing player to the target player.
     */
    private static int pay(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer payer = ctx.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        double amount = DoubleArgumentType.getDouble(ctx, "amount");
        // Players are compared by UUID before any money moves, so a self-payment never reaches
        // transfer.
        if (target.getUUID().equals(payer.getUUID())) {
            ctx.getSource().sendFailure(Component.literal("You can't pay yourself.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Every false result from transfer is reported as insufficient funds. The payer and target
        // get their messages only after the transfer has succeeded.
        boolean success = ElreNix.ECONOMY.transfer(payer.getUUID(), target.getUUID(), amount);
        if (!success) {
            ctx.getSource().sendFailure(Component.literal("You don't have enough money.").withStyle(ChatFormatting.RED));
            return 0;
        }
        payer.sendSystemMessage(Component.literal("Paid $" + MenuIcons.formatPrice(amount) + " to " + target.getGameProfile().name())
                .withStyle(ChatFormatting.GREEN));
        target.sendSystemMessage(Component.literal("Received $" + MenuIcons.formatPrice(amount) + " from " + payer.getGameProfile().name())
                .withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Opens the shop GUI for the sender.
     */
    private static int openShop(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // The anonymous MenuProvider supplies the title and builds a ShopMenu when the server
        // assigns a container id. The owner parameter is not used.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Shop");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new ShopMenu(id, inventory);
            }
        });
        return 1;
    }

    /**
     * Opens the sell GUI for the sender.
     */
    private static int openSell(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // Same pattern as openShop, but it builds a SellMenu titled "Sell Items".
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Sell Items");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new SellMenu(id, inventory);
            }
        });
        return 1;
    }

    private static int openAuctionHouse(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // Opens the auction house GUI through the same MenuProvider pattern. The ah subcommands
        // give a text-only path to the same service.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Auction House");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new AuctionHouseMenu(id, inventory);
            }
        });
        return 1;
    }

    private static int openBountyBoard(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // Opens the bounty board GUI through the same MenuProvider pattern as the other menus.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Bounty Board");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new BountyBoardMenu(id, inventory);
            }
        });
        return 1;
    }

    private static int setBountyTarget(CommandSourceStack source, String target) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // Stores the typed name against the sender's UUID. The name is not checked here against
        // known or online players.
        ElreNix.BOUNTY_BOARD.setPendingTarget(player.getUUID(), target);
        source.sendSuccess(() ->
                Component.literal("Bounty target set to '" + target + "'.").withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    private static int postAuction(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // Auctions always use the main-hand stack, including its full count.
        ItemStack held = player.getMainHandItem();
        double price = DoubleArgumentType.getDouble(ctx, "price");
        if (held == null || held.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("Hold an item to put it up for auction.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // The listing gets a copy, so it keeps its own stack even after the original is removed
        // from the inventory below.
        AuctionHouse.AuctionListing listing = ElreNix.AUCTION_HOUSE.createListing(player, held.copy(), price);
        if (listing == null) {
            ctx.getSource().sendFailure(Component.literal("Could not create the auction listing.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }
        // The held stack is removed only after createListing returned a listing. If listing fails,
        // the item stays in the player's hand.
        player.getInventory().removeItem(held);
        player.sendSystemMessage(Component.literal(
                        "Posted '" + listing.displayName + "' for $" + MenuIcons.formatPrice(price) + " in the auction house.")
                .withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int buyAuction(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        int id = IntegerArgumentType.getInteger(ctx, "id");
        // The buyer's UUID and player object both go to buyListing. Every refusal is reported with
        // the same "no longer available" message.
        if (ElreNix.AUCTION_HOUSE.buyListing(player.getUUID(), id, player)) {
            player.sendSystemMessage(Component.literal("You bought auction #" + id + ".")
                    .withStyle(ChatFormatting.GREEN));
            return 1;
        }
        player.sendSystemMessage(Component.literal("That auction is no longer available.").withStyle(ChatFormatting.RED));
        return 0;
    }

    private static int cancelAuction(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        int id = IntegerArgumentType.getInteger(ctx, "id");
        // An empty returned stack is treated as refusal. A non-empty stack is the item handed back
        // from the listing.
        ItemStack returned = ElreNix.AUCTION_HOUSE.cancelListing(player.getUUID(), id);
        if (!returned.isEmpty()) {
            // Inventory.add inserts what fits and returns false if anything is left over. The
            // remainder is then dropped at the player's feet, so the item is never lost.
            if (!player.getInventory().add(returned)) {
                player.drop(returned, false);
            }
            player.sendSystemMessage(Component.literal("Canceled auction #" + id + " and got your item back.")
                    .withStyle(ChatFormatting.YELLOW));
            return 1;
        }
        player.sendSystemMessage(Component.literal("You can't cancel that auction.").withStyle(ChatFormatting.RED));
        return 0;
    }

    private static int showAuctionHouse(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        List<String> lines = new ArrayList<>();
        // Each listing becomes one line with its id, display name, count and formatted price. An
        // empty house still counts as success and returns 1.
        for (AuctionHouse.AuctionListing listing : ElreNix.AUCTION_HOUSE.listings()) {
            lines.add("#" + listing.id + " | " + listing.displayName + " x" + listing.count + " | price: $" + MenuIcons.formatPrice(listing.price));
        }
        if (lines.isEmpty()) {
            source.sendSuccess(() -> Component.literal("The auction house is empty.").withStyle(ChatFormatting.GOLD), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal(String.join("\n", lines)).withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    private static int createBounty(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String target = StringArgumentType.getString(ctx, "target");
        double reward = DoubleArgumentType.getDouble(ctx, "reward");
        // The self-bounty check compares the target word with the sender's profile name, ignoring
        // case. A target of "Steve" is rejected for a player named "steve".
        if (target.equalsIgnoreCase(player.getGameProfile().name())) {
            player.sendSystemMessage(Component.literal("You can't place a bounty on yourself.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }
        // The reward is withdrawn before the bounty exists, so the money is held while the entry
        // is created.
        if (!ElreNix.ECONOMY.withdraw(player.getUUID(), reward)) {
            player.sendSystemMessage(Component.literal("You need $" + MenuIcons.formatPrice(reward) + " to place that bounty.")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }
        BountyBoard.BountyEntry entry = ElreNix.BOUNTY_BOARD.createBounty(player.getUUID(), target, reward);
        if (entry == null) {
            // If the board returns null, the reward is deposited back. For example, a 50 reward is
            // withdrawn, createBounty fails, and 50 is returned, for a net change of 0.
            ElreNix.ECONOMY.deposit(player.getUUID(), reward);
            player.sendSystemMessage(Component.literal("Could not create the bounty.").withStyle(ChatFormatting.RED));
            return 0;
        }
        player.sendSystemMessage(Component.literal("Placed a bounty for '" + target + "' worth $"
                + MenuIcons.formatPrice(reward) + ".").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int withdrawToBanknote(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        double amount = DoubleArgumentType.getDouble(ctx, "amount");
        // Guards against non-positive amounts before any balance change.
        if (amount <= 0.0) {
            ctx.getSource().sendFailure(Component.literal("Withdraw amount must be greater than $0.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // Money leaves the account first. The note is only created once the withdrawal has
        // succeeded.
        if (!ElreNix.ECONOMY.withdraw(player.getUUID(), amount)) {
            ctx.getSource().sendFailure(Component.literal("You don't have enough money to withdraw that amount.").withStyle(ChatFormatting.RED));
            return 0;
        }
        ItemStack note = createBanknote(amount);
        // As with cancelled auctions, a note that does not fit in the inventory is dropped instead
        // of discarded.
        if (!player.getInventory().add(note)) {
            player.drop(note, false);
        }
        player.sendSystemMessage(Component.literal("Withdrawn $" + MenuIcons.formatPrice(amount) + " into a banknote.").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int redeemBanknote(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        // On success the confirmation comes from redeemBanknoteItem, so only the failure message
        // is sent here.
        if (!redeemBanknoteItem(player, held)) {
            ctx.getSource().sendFailure(Component.literal("Hold a valid banknote paper to redeem.").withStyle(ChatFormatting.RED));
            return 0;
        }
        return 1;
    }

    /**
     * Checks a chain of conditions and rejects at the first failure: the item must be paper, carry
     * custom data, contain the ElreNixBanknoteValue key, and hold a positive value. Plain paper
     * and zero-value notes return false and leave the balance unchanged. Only one note of a stack
     * is redeemed per call.
     */
    public static boolean redeemBanknoteItem(ServerPlayer player, ItemStack held) {
        if (held == null || held.isEmpty() || held.getItem() != Items.PAPER) {
            return false;
        }
        CustomData customData = held.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty()) {
            return false;
        }
        // Reads from a copy of the tag so that inspecting the note does not modify the stack's
        // data.
        CompoundTag tag = customData.copyTag();
        if (tag == null || !tag.contains("ElreNixBanknoteValue")) {
            return false;
        }
        // A missing or non-numeric value falls back to 0.0, which the next check then rejects.
        double value = tag.getDoubleOr("ElreNixBanknoteValue", 0.0D);
        if (value <= 0.0D) {
            return false;
        }
        ElreNix.ECONOMY.deposit(player.getUUID(), value);
        // Shrinking by one consumes a single note. A stack of 3 notes worth 10 each credits 10 and
        // leaves 2.
        held.shrink(1);
        player.sendSystemMessage(Component.literal("Redeemed $" + MenuIcons.formatPrice(value) + " from the banknote.")
                .withStyle(ChatFormatting.GREEN));
        return true;
    }

    /**
     * The visible "Value:" lore is formatted text for display only. Redemption reads the raw
     * double stored in custom data under the key checked by redeemBanknoteItem.
     */
    private static ItemStack createBanknote(double amount) {
        ItemStack note = MenuIcons.namedIcon(Items.PAPER, "Banknote", ChatFormatting.GOLD,
                "Value: " + MenuIcons.formatPrice(amount), "Right-click to redeem this note.");
        CompoundTag tag = new CompoundTag();
        tag.putDouble("ElreNixBanknoteValue", amount);
        CustomData.set(DataComponents.CUSTOM_DATA, note, tag);
        return note;
    }

    private static int showBountyBoard(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        List<String> lines = new ArrayList<>();
        for (BountyBoard.BountyEntry entry : ElreNix.BOUNTY_BOARD.entries()) {
            lines.add("#" + entry.id + " | target: " + entry.target + " | reward: $" + MenuIcons.formatPrice(entry.reward));
        }
        if (lines.isEmpty()) {
            source.sendSuccess(() -> Component.literal("The bounty board is empty.").withStyle(ChatFormatting.GOLD), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal(String.join("\n", lines)).withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    /**
     * The shop price map is built on every call. putIfAbsent keeps the first price seen for an
     * item across categories, and LinkedHashMap preserves category and entry order for the list
     * mode.
     */
    private static int showWorth(CommandSourceStack source, String itemId) {
        List<String> lines = new ArrayList<>();
        Map<String, Double> shopPrices = new LinkedHashMap<>();
        for (ShopCategory category : ShopData.categories()) {
            for (ShopEntry entry : category.entries) {
                shopPrices.putIfAbsent(entry.item, entry.price);
            }
        }

        // With no typed item and a player as source, the held item's registry key is used in
        // "namespace:path" form. For a console source or an empty hand, itemId stays null and the
        // full list is shown.
        if (itemId == null && source.getEntity() instanceof ServerPlayer player) {
            ItemStack held = player.getMainHandItem();
            if (held != null && !held.isEmpty()) {
                itemId = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
            }
        }

        // Lookups try the normalized id first and then the raw text. "stone" is checked as
        // "minecraft:stone" and then as "stone", for both shop and sell prices.
        if (itemId != null) {
            String normalized = normalizeItemId(itemId);
            Double shopPrice = shopPrices.get(normalized);
            if (shopPrice == null) {
                shopPrice = shopPrices.get(itemId);
            }
            Double sellPrice = SellData.priceOf(normalized);
            if (sellPrice == null) {
                sellPrice = SellData.priceOf(itemId);
            }
            // The lookup only fails when neither price exists. When one exists, the missing one is
            // shown as "-" by formatPrice.
            if (shopPrice == null && sellPrice == null) {
                source.sendFailure(Component.literal("No shop or sell value found for '" + itemId + "'.")
                        .withStyle(ChatFormatting.RED));
                return 0;
            }
            lines.add("Item: " + normalized);
            lines.add("Shop value: " + formatPrice(shopPrice));
            lines.add("Sell value: " + formatPrice(sellPrice));
        } else {
            // List mode walks only items that have a shop price, so items with just a sell price
            // never appear here.
            for (Map.Entry<String, Double> entry : shopPrices.entrySet()) {
                String item = entry.getKey();
                Double shopPrice = entry.getValue();
                Double sellPrice = SellData.priceOf(item);
                lines.add(item + " | shop: " + formatPrice(shopPrice) + " | sell: " + formatPrice(sellPrice));
            }
            // This only triggers when no shop categories or entries are loaded.
            if (lines.isEmpty()) {
                source.sendFailure(Component.literal("No shop items are currently loaded.")
                        .withStyle(ChatFormatting.RED));
                return 0;
            }
        }

        Component message = Component.literal(String.join("\n", lines)).withStyle(ChatFormatting.GOLD);
        source.sendSuccess(() -> message, false);
        return 1;
    }

    /**
     * Trims whitespace and returns an empty string unchanged. An id that already contains a
     * namespace is kept as-is. Anything else gets the minecraft namespace, so " diamond " becomes
     * "minecraft:diamond".
     */
    private static String normalizeItemId(String itemId) {
        String trimmed = itemId.trim();
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        if (trimmed.contains(":")) {
            return trimmed;
        }
        return "minecraft:" + trimmed;
    }

    /**
     * Takes a boxed Double so an absent price can be passed in; null becomes "-". Any other value
     * becomes "$" followed by the MenuIcons formatting.
     */
    private static String formatPrice(Double price) {
        if (price == null) {
            return "-";
        }
        return "$" + MenuIcons.formatPrice(price);
    }
}
