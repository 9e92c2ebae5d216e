/*
 * The first caller resolves the state under the class lock, and later calls read the volatile
 * cache. The attempted flag means a failed lookup is never retried, so such calls return their
 * fallback without locking.
 */
package dev.elrevel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves the default state of {@code burnt:burnt_azalea} once via reflection and caches it;
 * returns the given fallback when it cannot be resolved.
 */
public final class BurntBlockParticleStates {
    private static volatile BlockState myceliumGrowths;
    private static volatile boolean attempted;

    private BurntBlockParticleStates() {}

    public static BlockState burntAzalea(BlockState fallback) {
        BlockState cached = myceliumGrowths;
        if (cached != null) return cached;
        if (attempted) return fallback;
        synchronized (BurntBlockParticleStates.class) {
            // This re-check is needed because another thread may have finished between the
            // unlocked reads and taking the lock.
            if (myceliumGrowths != null) return myceliumGrowths;
            if (attempted) return fallback;
            // The flag is set before the lookup, so any failure counts as the single attempt.
            attempted = true;
            try {
                Object registry = Class.forName("net.minecraft.core.registries.BuiltInRegistries")
                        .getField("BLOCK").get(null);
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("burnt", "burnt_azalea");
                Object block = null;
                // Registry lookup method name differs between versions
                for (String name : new String[] {"get", "getValue"}) {
                    try {
                        // A missing method, or a result that is no block other than air (null, air
                        // for an unknown id, or a holder), moves on to the next name.
                        block = registry.getClass().getMethod(name, ResourceLocation.class).invoke(registry, loc);
                        if (block instanceof Block found && found != Blocks.AIR) break;
                        block = null;
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                if (block != null) {
                    Object state = block.getClass().getMethod("defaultBlockState").invoke(block);
                    if (state instanceof BlockState resolved) myceliumGrowths = resolved;
                }
            } catch (ReflectiveOperationException ignored) {
            }
            return myceliumGrowths != null ? myceliumGrowths : fallback;
        }
    }
}
