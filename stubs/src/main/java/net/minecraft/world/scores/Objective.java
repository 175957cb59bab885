// Stand-in for the game's scoreboard objective: a name and the title shown above its scores.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public record Objective(Scoreboard scoreboard, String name, ObjectiveCriteria criteria, Component displayName,
        ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
}
