// Stand-in for the game's entity: where it is, its id and name, and what it drops.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final String name;
    private final UUID uuid;

    public Entity(Level level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    /** The stack lies on the ground where the entity is; the output says so. */
    public void spawnAtLocation(ServerLevel level, ItemStack stack) {
        level.getServer().print("* " + stack + " dropped at " + name);
    }
}
