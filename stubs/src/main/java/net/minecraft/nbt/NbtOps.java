// Stand-in for the game's NBT data format: tags are Gson JSON objects.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override
    public Tag fromJson(JsonElement json) {
        return new CompoundTag(json.getAsJsonObject());
    }

    @Override
    public JsonElement toJson(Tag value) {
        return ((CompoundTag) value).json();
    }
}
