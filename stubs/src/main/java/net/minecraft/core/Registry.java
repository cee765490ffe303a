// Stand-in for Minecraft's Registry: objects by id and ids by object.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        // Overwrites an existing id silently; Minecraft's registry rejects a duplicate.
        byId.put(id, value);
        return value;
    }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public ResourceLocation getKey(T value) {
        return byId.keySet().stream().filter(id -> byId.get(id) == value).findFirst().orElse(null);
    }
}
