// Stand-in for the game's tag text parser: reads back what CompoundTag.toString wrote.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
    private TagParser() {
    }

    public static CompoundTag parseCompoundFully(String text) throws CommandSyntaxException {
        try {
            // The text is read by Gson as JSON, whereas the game's parser reads SNBT.
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return new CompoundTag(json.getAsJsonObject());
            }
        } catch (JsonParseException e) {
            throw new CommandSyntaxException("Invalid tag: " + e.getMessage());
        }
        throw new CommandSyntaxException("Expected a compound tag: " + text);
    }
}
