// Stand-in for the game's connected player: told messages, opens menus, gets packets.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** The title of the open menu. */
    public Component containerTitle;
    private int containerCounter;

    /** The id is made from the name, as an offline server does, so it is the same on every start. */
    public ServerPlayer(MinecraftServer server, String name) {
        super(server.overworld(), new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        level().getServer().tell(getGameProfile().name(), message);
    }

    /** Closes the open menu and opens the new one. */
    public void openMenu(MenuProvider provider) {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        containerTitle = provider.getDisplayName();
    }
}
