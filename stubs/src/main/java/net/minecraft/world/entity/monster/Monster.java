// Stand-in for the game's hostile mobs, such as the zombie that the stand-in server spawns.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    public Monster(Level level, String name) {
        super(level, name, UUID.randomUUID());
    }
}
