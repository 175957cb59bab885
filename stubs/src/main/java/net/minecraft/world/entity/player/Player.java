// Stand-in for the game's player: a profile, an inventory and the open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, null when none is open. */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, GameProfile profile) {
        super(level, profile.name(), profile.id());
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.selected);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY;
    }

    /**
     * includeThrowerName is ignored here. In the game the item is thrown from the player and, when
     * it is true, the player is marked as its thrower; this stub only logs the drop.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        spawnAtLocation((ServerLevel) level(), stack);
    }

    public HolderLookup.Provider registryAccess() {
        return level().getServer().registryAccess();
    }
}
