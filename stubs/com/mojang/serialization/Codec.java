// Stand-in for Mojang's Codec.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

import com.google.gson.*;

public interface Codec<A> {
    Codec<String> STRING = primitive(JsonPrimitive::isString, JsonPrimitive::getAsString);
    Codec<Integer> INT = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsInt);
    Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);

    /**
     * Decodes straight from JSON and throws on failure, unlike Mojang's Codec, which works through
     * DynamicOps and returns a DataResult.
     */
    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> json.getAsJsonArray().asList().stream().map(this::decode).toList();
    }

    default MapCodec<A> fieldOf(String name) {
        return json -> decode(Objects.requireNonNull(json.get(name), () -> "No key " + name));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? decode(json.get(name)) : defaultValue;
    }

    private static <A> Codec<A> primitive(Predicate<JsonPrimitive> isType, Function<JsonPrimitive, A> read) {
        return json -> {
            if (!isType.test(json.getAsJsonPrimitive())) throw new IllegalArgumentException("Wrong type: " + json);
            return read.apply(json.getAsJsonPrimitive());
        };
    }
}
