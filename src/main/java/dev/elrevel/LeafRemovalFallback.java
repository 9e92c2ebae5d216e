/*
 * Remembers leaf blocks that the client sees turn into air, then spawns their leaf break particle
 * a tick later unless a normal destroy event reported the same position. observeRemoval queues
 * entries in pending and observeNormalDestroyEvent marks positions in covered. Each clientTick
 * ages the pending entries, decides and drops those that are old enough, and only then counts down
 * the coverage. Both maps are static state shared by all three entry points, and a null level
 * clears them.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fallback for leaf removals: a leaf block replaced by air is remembered and,
 * unless a normal destroy event covers the same position, its leaf break
 * particle is spawned after one client tick.
 */
public final class LeafRemovalFallback {
    /**
     * Removals awaiting a decision, keyed by immutable position. A second removal at the same
     * position replaces the entry and resets its age to 0.
     */
    private static final Map<BlockPos, Pending> pending = new HashMap<>();
    /**
     * Positions reported by a normal destroy event, mapped to the number of clientTick calls they
     * still suppress the fallback.
     */
    private static final Map<BlockPos, Integer> covered = new HashMap<>();

    private LeafRemovalFallback() {}

    public static void observeRemoval(net.minecraft.client.multiplayer.ClientLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        if (level == null || pos == null || oldState == null || newState == null) return;
        if (!newState.isAir()) return; // Only care about actual removal/destruction.
        BlockParticleOverride override = getLeafOverride(oldState);
        if (override == null) return;
        // immutable() is used because the caller may pass a mutable position, and a key that
        // changed after insertion could no longer be found in the map.
        pending.put(pos.immutable(), new Pending(oldState, override, 0));
    }

    public static void observeNormalDestroyEvent(BlockPos pos, BlockState oldState) {
        if (pos == null || oldState == null) return;
        if (getLeafOverride(oldState) == null) return;
        // A value of 2 keeps the position covered through two clientTick calls. For example, if a
        // removal and a destroy event both happen before tick A, tick A ages the entry to 1 and
        // lowers coverage to 1. Tick B then finds the position covered, spawns nothing, and drops
        // both entries.
        covered.put(pos.immutable(), 2);
    }

    public static void clientTick(net.minecraft.client.multiplayer.ClientLevel level) {
        if (level == null) {
            pending.clear();
            covered.clear();
            return;
        }
        if (pending.isEmpty() && covered.isEmpty()) return;

        Iterator<Map.Entry<BlockPos, Pending>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Pending> entry = it.next();
            Pending p = entry.getValue();
            // On the first tick the entry is only aged, which gives a destroy event one more tick
            // to arrive before the decision.
            if (p.age < 1) { p.age++; continue; }
            if (!covered.containsKey(entry.getKey())) {
                SpawnParticles.spawnBlockBreakParticle(level, p.state, entry.getKey(), p.override);
            }
            it.remove();
        }

        // This loop runs after the pending loop, so coverage that expires on this tick still
        // suppresses the entries decided on this tick.
        Iterator<Map.Entry<BlockPos, Integer>> coverIt = covered.entrySet().iterator();
        while (coverIt.hasNext()) {
            Map.Entry<BlockPos, Integer> e = coverIt.next();
            int v = e.getValue() - 1;
            if (v <= 0) coverIt.remove(); else e.setValue(v);
        }
    }

    private static BlockParticleOverride getLeafOverride(BlockState state) {
        BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, 2);
        // A tinted leaf override counts only when FloraMappings confirms the block is a real leaf.
        // Every override other than the four checked here gives null, so non-leaf blocks are never
        // queued.
        if (override == BlockParticleOverrides.TINTED_LEAF) {
            return FloraMappings.isActualLeaf(state) ? override : null;
        }
        if (override == BlockParticleOverrides.CHERRY_LEAF
                || override == BlockParticleOverrides.AZALEA_LEAF
                || override == BlockParticleOverrides.FLOWERING_AZALEA_LEAF) {
            return override;
        }
        return null;
    }

    /**
     * Keeps the old state and override from the time of removal, because the position is already
     * air when the particle spawns. age counts clientTick calls.
     */
    private static final class Pending {
        final BlockState state;
        final BlockParticleOverride override;
        int age;
        Pending(BlockState state, BlockParticleOverride override, int age) {
            this.state = state;
            this.override = override;
            this.age = age;
        }
    }
}
