// Stand-in for the game's living entity: one that can die.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }
}
