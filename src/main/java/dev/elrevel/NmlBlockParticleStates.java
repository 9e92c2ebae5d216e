/*
 * Finds the nomansland:mycelium_growths block through the built-in block registry using
 * reflection, trying the get and getValue lookup names. A state found this way is cached for good.
 * Only one lookup is ever tried, so after a failure every call returns the caller's fallback.
 */
package dev.elrevel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Resolves the nomansland:mycelium_growths default block state once and caches it. */
public final class NmlBlockParticleStates {
    private static volatile BlockState myceliumGrowths;
    private static volatile boolean attempted;

    private NmlBlockParticleStates() {}

    /**
     * The fast path reads the volatile fields without locking. Inside the lock both fields are
     * checked again, so callers that were waiting see the winner's result instead of repeating the
     * lookup.
     */
    public static BlockState myceliumGrowths(BlockState fallback) {
        BlockState cached = myceliumGrowths;
        if (cached != null) return cached;
        if (attempted) return fallback;
        synchronized (NmlBlockParticleStates.class) {
            if (myceliumGrowths != null) return myceliumGrowths;
            if (attempted) return fallback;
            // This is set before the lookup, so a failure, or a lookup that finds nothing, is
            // never retried.
            attempted = true;
            try {
                Class<?> registries = Class.forName("net.minecraft.core.registries.BuiltInRegistries");
                Object registry = registries.getField("BLOCK").get(null);
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("nomansland", "mycelium_growths");
                Object block = null;
                // If a name is missing or its lookup gives no block other than air (null, air for an
                // unknown id, or a holder), the next name is tried.
                for (String methodName : new String[]{"get", "getValue"}) {
                    try {
                        block = registry.getClass().getMethod(methodName, ResourceLocation.class).invoke(registry, id);
                        if (block instanceof Block found && found != Blocks.AIR) break;
                        block = null;
                    } catch (NoSuchMethodException ignored) {
                        // Try the next lookup method name.
                    }
                }
                if (block == null) return fallback;
                Object state = block.getClass().getMethod("defaultBlockState").invoke(block);
                // A result that is not a BlockState is not cached, and the fallback is returned
                // instead.
                if (state instanceof BlockState resolved) {
                    myceliumGrowths = resolved;
                    return resolved;
                }
            } catch (ReflectiveOperationException ignored) {
                // Lookup failed; use the given fallback state.
            }
            return fallback;
        }
    }
}
