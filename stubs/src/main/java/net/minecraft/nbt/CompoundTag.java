// Stand-in for the game's compound NBT tag, kept as a Gson JSON object.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public record CompoundTag(JsonObject json) implements Tag {

    public CompoundTag() {
        this(new JsonObject());
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public double getDoubleOr(String key, double fallback) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                ? value.getAsDouble() : fallback;
    }

    public void putDouble(String key, double value) {
        json.addProperty(key, value);
    }

    public boolean isEmpty() {
        return json.size() == 0;
    }

    public CompoundTag copy() {
        return new CompoundTag(json.deepCopy());
    }

    @Override
    public String toString() {
        // Prints JSON such as {"a":1.0}; the game's tag prints SNBT with type suffixes such as
        // 1.0d.
        return json.toString();
    }
}
