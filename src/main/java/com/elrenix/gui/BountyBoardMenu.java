/*
 * A six-row chest screen for posting and removing bounties. Top-row slots 0 to 8 are controls for
 * a pending reward, a pending target, posting and bulk removal; slots 9 to 53 list the board's
 * entries as paper icons. The pending reward and target live in this menu's fields. Each handled
 * click changes that state, or the shared board and balance through ElreNix.BOUNTY_BOARD and
 * ElreNix.ECONOMY, then calls populate to redraw every slot. The target is read from the board on
 * opening and written back when cycled or posted, so it carries over to a later opening; the
 * reward starts at 10 on each opening.
 */
package com.elrenix.gui;

import com.elrenix.BountyBoard;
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

public class BountyBoardMenu extends ChestMenu {
    private static final int ROWS = 6;
    /**
     * 54 top slots, so the entry list has room for 54 - 9 = 45 bounties; entries past the 45th are
     * not drawn and cannot be clicked.
     */
    private static final int TOP_SLOTS = ROWS * 9;

    /**
     * Control slots fill the first row, 0 to 8; SLOT_START marks where the bounty list begins.
     */
    private static final int SLOT_REWARD_5 = 0;
    private static final int SLOT_REWARD_10 = 1;
    private static final int SLOT_REWARD_25 = 2;
    private static final int SLOT_REWARD_PLUS_1 = 3;
    private static final int SLOT_REWARD_MINUS_1 = 4;
    private static final int SLOT_TARGET_PREV = 5;
    private static final int SLOT_TARGET_NEXT = 6;
    private static final int SLOT_POST = 7;
    private static final int SLOT_REMOVE = 8;
    private static final int SLOT_START = 9;

    /**
     * Reset to 10 for every new menu, since only the target is stored on the board; presets set it
     * outright and the ±1 buttons keep it at least 1.
     */
    private double pendingReward = 10;
    /**
     * May come back null or blank from the board; cycleTarget replaces such a value with the first
     * online player's name.
     */
    private String pendingTarget;
    /** The bounties as this menu last showed them, so a click acts on the bounty on screen. */
    private List<BountyBoard.BountyEntry> shown;

    public BountyBoardMenu(int containerId, Inventory playerInventory) {
        super(MenuType.GENERIC_9x6, containerId, playerInventory, new SimpleContainer(TOP_SLOTS), ROWS);
        // Must be read before populate, which prints the target on the post icon.
        this.pendingTarget = ElreNix.BOUNTY_BOARD.getPendingTarget(playerInventory.player.getUUID());
        populate();
    }

    /**
     * Filler is written to all 54 slots first so a slot whose bounty was removed does not keep its
     * old icon; controls and entries then overwrite it.
     */
    private void populate() {
        for (int i = 0; i < TOP_SLOTS; i++) {
            getContainer().setItem(i, MenuIcons.namedIcon(Items.PAPER, " ", ChatFormatting.GRAY));
        }

        getContainer().setItem(SLOT_REWARD_5, MenuIcons.namedIcon(Items.GOLD_NUGGET, "Reward: $5", ChatFormatting.YELLOW, "Quick preset"));
        getContainer().setItem(SLOT_REWARD_10, MenuIcons.namedIcon(Items.GOLD_INGOT, "Reward: $10", ChatFormatting.GOLD, "Quick preset"));
        getContainer().setItem(SLOT_REWARD_25, MenuIcons.namedIcon(Items.GOLD_BLOCK, "Reward: $25", ChatFormatting.GOLD, "Quick preset"));
        getContainer().setItem(SLOT_REWARD_PLUS_1, MenuIcons.namedIcon(Items.PAPER, "Reward +$1", ChatFormatting.GREEN, "Adjust reward", "Current: $" + MenuIcons.formatPrice(pendingReward)));
        getContainer().setItem(SLOT_REWARD_MINUS_1, MenuIcons.namedIcon(Items.PAPER, "Reward -$1", ChatFormatting.YELLOW, "Adjust reward", "Current: $" + MenuIcons.formatPrice(pendingReward)));

        getContainer().setItem(SLOT_TARGET_PREV, MenuIcons.namedIcon(Items.ARROW, "Prev target", ChatFormatting.AQUA, "Choose who to bounty"));
        getContainer().setItem(SLOT_TARGET_NEXT, MenuIcons.namedIcon(Items.ARROW, "Next target", ChatFormatting.AQUA, "Choose who to bounty"));
        getContainer().setItem(SLOT_POST, MenuIcons.namedIcon(Items.CHEST, "Post bounty", ChatFormatting.GREEN, "Target: " + pendingTarget, "Reward: $" + MenuIcons.formatPrice(pendingReward), "Click to post"));
        getContainer().setItem(SLOT_REMOVE, MenuIcons.namedIcon(Items.BARRIER, "Remove your bounties", ChatFormatting.RED, "Removes all of your bounties"));

        List<BountyBoard.BountyEntry> entries = ElreNix.BOUNTY_BOARD.entries();
        // The list used for drawing is kept so the click handler maps a slot to the same entry
        // that was drawn in it.
        shown = entries;
        // Stops at whichever runs out first: e.g. 50 entries fill slots 9..53 with the first 45.
        for (int i = 0; i < entries.size() && i < (TOP_SLOTS - SLOT_START); i++) {
            BountyBoard.BountyEntry entry = entries.get(i);
            ItemStack icon = buildEntryStack(entry);
            getContainer().setItem(SLOT_START + i, icon);
        }
    }

    private ItemStack buildEntryStack(BountyBoard.BountyEntry entry) {
        ItemStack stack = new ItemStack(Items.PAPER);
        // Named "#<id> <target>", so the id shown matches the one reported when the bounty is
        // removed.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("#" + entry.id + " " + entry.target).withStyle(ChatFormatting.GOLD));
        stack.set(DataComponents.LORE, new ItemLore(List.of(
            Component.literal("Reward: $" + MenuIcons.formatPrice(entry.reward)).withStyle(ChatFormatting.GREEN),
            Component.literal("Posted by a player").withStyle(ChatFormatting.GRAY)
        )));
        return stack;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // Every branch below also requires a ServerPlayer; a click failing that test falls through
        // to the default chest handling at the end.
        if (slotId == SLOT_REWARD_5 && player instanceof ServerPlayer serverPlayer) {
            pendingReward = 5;
            serverPlayer.sendSystemMessage(Component.literal("Bounty reward set to $5.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_REWARD_10 && player instanceof ServerPlayer serverPlayer) {
            pendingReward = 10;
            serverPlayer.sendSystemMessage(Component.literal("Bounty reward set to $10.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_REWARD_25 && player instanceof ServerPlayer serverPlayer) {
            pendingReward = 25;
            serverPlayer.sendSystemMessage(Component.literal("Bounty reward set to $25.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }
        if (slotId == SLOT_REWARD_PLUS_1 && player instanceof ServerPlayer serverPlayer) {
            // From $3 this gives $4; the floor of 1 applies to both adjust buttons.
            pendingReward = Math.max(1, pendingReward + 1);
            serverPlayer.sendSystemMessage(Component.literal("Bounty reward set to $" + MenuIcons.formatPrice(pendingReward) + ".").withStyle(ChatFormatting.GREEN));
            populate();
            return;
        }
        if (slotId == SLOT_REWARD_MINUS_1 && player instanceof ServerPlayer serverPlayer) {
            // At $1 a click leaves the reward at $1 instead of reaching 0.
            pendingReward = Math.max(1, pendingReward - 1);
            serverPlayer.sendSystemMessage(Component.literal("Bounty reward set to $" + MenuIcons.formatPrice(pendingReward) + ".").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }

        if (slotId == SLOT_TARGET_PREV && player instanceof ServerPlayer serverPlayer) {
            cycleTarget(serverPlayer, -1);
            serverPlayer.sendSystemMessage(Component.literal("Bounty target set to '" + pendingTarget + "'.").withStyle(ChatFormatting.AQUA));
            populate();
            return;
        }
        if (slotId == SLOT_TARGET_NEXT && player instanceof ServerPlayer serverPlayer) {
            cycleTarget(serverPlayer, 1);
            serverPlayer.sendSystemMessage(Component.literal("Bounty target set to '" + pendingTarget + "'.").withStyle(ChatFormatting.AQUA));
            populate();
            return;
        }

        if (slotId == SLOT_POST && player instanceof ServerPlayer serverPlayer) {
            // Self-bounties are refused by case-insensitive name match before any money is taken.
            if (pendingTarget.equalsIgnoreCase(serverPlayer.getGameProfile().name())) {
                serverPlayer.sendSystemMessage(Component.literal("You can't place a bounty on yourself.").withStyle(ChatFormatting.RED));
                populate();
                return;
            }

            // Saved before the withdrawal, so the chosen target persists even when payment fails.
            ElreNix.BOUNTY_BOARD.setPendingTarget(serverPlayer.getUUID(), pendingTarget);
            // The bounty is created only when the withdrawal succeeds; on false nothing is posted
            // and the balance is untouched by this menu.
            boolean paid = ElreNix.ECONOMY.withdraw(serverPlayer.getUUID(), pendingReward);
            if (!paid) {
                serverPlayer.sendSystemMessage(Component.literal("You need $" + MenuIcons.formatPrice(pendingReward) + " to post that bounty.").withStyle(ChatFormatting.RED));
                populate();
                return;
            }

            ElreNix.BOUNTY_BOARD.createBounty(serverPlayer.getUUID(), pendingTarget, pendingReward);
            serverPlayer.sendSystemMessage(Component.literal("Placed a bounty for '" + pendingTarget + "' worth $" + MenuIcons.formatPrice(pendingReward) + ".").withStyle(ChatFormatting.GREEN));
            populate();
            return;
        }

        if (slotId >= SLOT_START && slotId < TOP_SLOTS && player instanceof ServerPlayer serverPlayer) {
            // Slot 12 gives idx 3, the fourth entry of the list drawn by the last populate.
            int idx = slotId - SLOT_START;
            // The index is looked up in the list this menu shows, so a filler slot past the last
            // entry does nothing.
            if (idx >= 0 && idx < shown.size()) {
                BountyBoard.BountyEntry entry = shown.get(idx);
                // Only the entry's poster, compared by UUID, may remove it; other players get a
                // refusal.
                if (entry.posterId.equals(serverPlayer.getUUID())) {
                    ElreNix.BOUNTY_BOARD.removeEntry(entry.id);
                    serverPlayer.sendSystemMessage(Component.literal("Removed bounty #" + entry.id + ".").withStyle(ChatFormatting.YELLOW));
                } else {
                    serverPlayer.sendSystemMessage(Component.literal("Only the poster can remove that bounty.").withStyle(ChatFormatting.RED));
                }
                populate();
                return;
            }
            // Filler icons must not be taken out.
            return;
        }

        if (slotId == SLOT_REMOVE && player instanceof ServerPlayer serverPlayer) {
            // The count returned is reported as is, so a player with no bounties sees "Removed 0
            // of your bounties."
            int removed = ElreNix.BOUNTY_BOARD.removeEntriesFor(serverPlayer.getUUID());
            serverPlayer.sendSystemMessage(Component.literal("Removed " + removed + " of your bounties.").withStyle(ChatFormatting.YELLOW));
            populate();
            return;
        }

        // Reached by slots not handled above, such as the player's own inventory slots.
        super.clicked(slotId, button, clickType, player);
    }

    /**
     * Steps through the server's online player list by delta, wrapping at both ends, and stores
     * the chosen name on the board.
     */
    private void cycleTarget(ServerPlayer serverPlayer, int delta) {
        List<ServerPlayer> onlinePlayers = serverPlayer.level().getServer().getPlayerList().getPlayers();
        if (onlinePlayers.isEmpty()) {
            // With nobody online the target becomes the literal name "player".
            pendingTarget = "player";
            ElreNix.BOUNTY_BOARD.setPendingTarget(serverPlayer.getUUID(), pendingTarget);
            return;
        }
        if (pendingTarget == null || pendingTarget.isBlank()) {
            pendingTarget = onlinePlayers.get(0).getGameProfile().name();
        }

        int currentIndex = -1;
        for (int i = 0; i < onlinePlayers.size(); i++) {
            if (onlinePlayers.get(i).getGameProfile().name().equalsIgnoreCase(pendingTarget)) {
                currentIndex = i;
                break;
            }
        }
        // A target no longer online is treated as index 0, so "next" moves to index 1 (or stays at
        // 0 with one player).
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // Adding the size keeps the sum non-negative before the modulo: with 3 players at index 0
        // and delta -1, (0 - 1 + 3) % 3 = 2, the last player.
        int nextIndex = (currentIndex + delta + onlinePlayers.size()) % onlinePlayers.size();
        pendingTarget = onlinePlayers.get(nextIndex).getGameProfile().name();
        ElreNix.BOUNTY_BOARD.setPendingTarget(serverPlayer.getUUID(), pendingTarget);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu is not tied to a block, so it stays open regardless of the player's position.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-clicks move nothing in or out of the board.
        return ItemStack.EMPTY;
    }
}
