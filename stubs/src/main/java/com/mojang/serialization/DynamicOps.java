// Stand-in for DataFixerUpper (not served here): a data format, reached through Gson's JSON tree.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    T fromJson(JsonElement json);

    JsonElement toJson(T value);
}
