// Stand-in for a game registry: values by id, and the id of a value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    /**
     * A repeated id simply replaces the earlier value here; the game's registry refuses a
     * duplicate key.
     */
    public T register(Identifier id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }

    @Override
    public Optional<Holder<T>> get(ResourceKey<T> key) {
        return getOptional(key.location()).map(value -> new Holder<>(key, value));
    }
}
