/* Plain stand-in for Minecraft's registries, written for this project: ids to values and back. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final Function<T, Holder.Reference<T>> holders;
    private final ResourceLocation defaultId;

    /** holders gives the value's own holder to bind, or null; defaultId answers unknown ids, or null. */
    public Registry(Function<T, Holder.Reference<T>> holders, ResourceLocation defaultId) {
        this.holders = holders;
        this.defaultId = defaultId;
    }

    /** Registers a value once under one id; a second value for the same id is refused. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
        Holder.Reference<T> holder = holders == null ? null : holders.apply(value);
        if (holder != null) holder.bind(new ResourceKey<>(id));
        return value;
    }

    /** The value under the id, else the default value of a defaulted registry, else null. */
    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null || defaultId == null ? id : defaultId;
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }
}
