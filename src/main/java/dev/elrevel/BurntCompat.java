/*
 * Classifies burnt flora for particles and charcoal colours, and replays the break particles of
 * plants that fire turned into their burnt form. visual sorts a burnt id by the category lists of
 * BurntIntegratedMappings, and fallbackVisual guesses a category from the path of a burnt id that
 * no list names. observeRemoval queues a state that became a burnt block; each clientTick ages the
 * queue and, one tick later, spawns the old state's break particles in force-black mode unless a
 * normal destroy event reported the same position. While force-black is on every colour sampled
 * through FloraColourSampler is blackened and every other grass blade is dropped. A null level
 * clears the queue.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BurntCompat {
    public enum Visual { NONE, GRASS, HEAVY_GRASS, MOSS, LEAF, LARGE_STICK }

    private static final Set<String> GRASS = BurntIntegratedMappings.mergeGrass(Set.of());
    private static final Set<String> HEAVY = BurntIntegratedMappings.mergeHeavy(Set.of());
    private static final Set<String> MOSS = BurntIntegratedMappings.mergeMoss(Set.of());
    private static final Set<String> LEAVES = BurntIntegratedMappings.mergeLeaves(Set.of());
    private static final Set<String> LARGE_STICK = BurntIntegratedMappings.mergeLargeStick(Set.of());

    /** Burnt states awaiting their particles, keyed by immutable position, with their age in ticks. */
    private static final Map<BlockPos, Pending> pending = new HashMap<>();
    /** Positions reported by a normal destroy event, mapped to the ticks they still suppress the replay. */
    private static final Map<BlockPos, Integer> covered = new HashMap<>();
    private static boolean forceBlack;

    private BurntCompat() {}

    /** The category list that names the state's id, or NONE. */
    public static Visual visual(BlockState state) {
        String id = FloraMappings.id(state);
        if (GRASS.contains(id)) return Visual.GRASS;
        if (HEAVY.contains(id)) return Visual.HEAVY_GRASS;
        if (MOSS.contains(id)) return Visual.MOSS;
        if (LEAVES.contains(id)) return Visual.LEAF;
        if (LARGE_STICK.contains(id)) return Visual.LARGE_STICK;
        return Visual.NONE;
    }

    /**
     * A category read from the path of a burnt id that no list names, for example
     * burnt:burnt_tall_fern gives HEAVY_GRASS. Azalea keeps NONE, so its own leaf particle is
     * tinted instead.
     */
    public static Visual fallbackVisual(BlockState state) {
        String id = FloraMappings.id(state);
        if (!id.startsWith("burnt:")) return Visual.NONE;
        String path = id.substring(6);
        if (path.contains("tall") || path.contains("high")) return Visual.HEAVY_GRASS;
        if (path.contains("grass") || path.contains("fern") || path.contains("vine") || path.contains("crop")) return Visual.GRASS;
        if (path.contains("moss")) return Visual.MOSS;
        if (path.contains("leaves")) return Visual.LEAF;
        if (path.contains("bamboo") || path.contains("cane") || path.contains("root")) return Visual.LARGE_STICK;
        return Visual.NONE;
    }

    /** Burnt ids, and anything sampled while force-black is on, take a charcoal shade. */
    public static boolean shouldBlacken(BlockState state) {
        return forceBlack || FloraMappings.id(state).startsWith("burnt:");
    }

    public static boolean isForceBlack() {
        return forceBlack;
    }

    /** Queues a plant that turned into a burnt block; a second change at the same position restarts its age. */
    public static void observeRemoval(ClientLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        if (level == null || pos == null || oldState == null || newState == null) return;
        BlockParticleOverride override = replayOverride(oldState, newState);
        if (override != null) pending.put(pos.immutable(), new Pending(oldState, override));
    }

    /** The library override a change to a burnt block replays, or null where the change queues no replay. */
    static BlockParticleOverride replayOverride(BlockState oldState, BlockState newState) {
        if (!burnt(newState) || burnt(oldState)) return null;
        BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(oldState, 2);
        return override == BlockParticleOverride.NONE || override == BlockParticleOverride.VANILLA ? null : override;
    }

    /** A normal destroy effect covers its position through two ticks, so no replay doubles it. */
    public static void observeNormalDestroyEvent(BlockPos pos, BlockState state) {
        if (pos == null || state == null) return;
        covered.put(pos.immutable(), 2);
    }

    public static void clientTick(ClientLevel level) {
        if (level == null) {
            pending.clear();
            covered.clear();
            return;
        }
        Iterator<Map.Entry<BlockPos, Pending>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Pending> entry = it.next();
            Pending p = entry.getValue();
            // The first tick only ages the entry, giving a destroy event one tick to arrive.
            if (p.age < 1) { p.age++; continue; }
            if (!covered.containsKey(entry.getKey())) {
                forceBlack = true;
                try {
                    SpawnParticles.spawnBlockBreakParticle(level, p.state, entry.getKey(), p.override);
                } finally {
                    forceBlack = false;
                }
            }
            it.remove();
        }
        covered.replaceAll((pos, ticks) -> ticks - 1);
        covered.values().removeIf(ticks -> ticks <= 0);
    }

    private static boolean burnt(BlockState state) {
        return FloraMappings.id(state).startsWith("burnt:");
    }

    /** The state and override from the time of the change, since the position already holds the burnt block. */
    private static final class Pending {
        final BlockState state;
        final BlockParticleOverride override;
        int age;

        Pending(BlockState state, BlockParticleOverride override) {
            this.state = state;
            this.override = override;
        }
    }
}
