// Stand-in for the game's item data component type: its id and the class of its values.
package net.minecraft.core.component;

public record DataComponentType<T>(String id, Class<T> type) {
}
