/*
 * Small working replacement for the block-particle library's SpawnParticles, written for this
 * project: spawns an override's particles for a placed block along its top and for a broken block
 * through its volume.
 */
package games.enchanted.blockplaceparticles.particle_spawning;

import java.util.stream.IntStream;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spawns as many of an override's particles as its multiplier after the config's reduction: for
 * placement, skipped for NONE and VANILLA, on the block's top; for breaking, anywhere inside it;
 * null options spawn nothing.
 */
public final class SpawnParticles {
    private SpawnParticles() {
    }

    public static void spawnBlockPlaceParticle(ClientLevel level, BlockPos pos, BlockState state) {
        BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, BlockParticleOverride.ORIGIN_PLACE);
        if (override == BlockParticleOverride.NONE || override == BlockParticleOverride.VANILLA) return;
        int count = BlockParticleOverride.getParticleMultiplierForOverride(override, false);
        IntStream.range(0, count).forEach(i -> {
            ParticleOptions options = override.getParticleOptionForState(state, level, pos, i);
            if (options != null) {
                level.addParticle(options, pos.getX() + level.random.nextDouble(), pos.getY() + 1.0, pos.getZ() + level.random.nextDouble(),
                        (level.random.nextDouble() - 0.5) * 0.1, 0.05, (level.random.nextDouble() - 0.5) * 0.1);
            }
        });
    }

    public static void spawnBlockBreakParticle(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) {
        int count = BlockParticleOverride.getParticleMultiplierForOverride(override, false);
        IntStream.range(0, count).forEach(i -> {
            ParticleOptions options = override.getParticleOptionForState(state, level, pos, i);
            if (options != null) {
                level.addParticle(options, pos.getX() + level.random.nextDouble(), pos.getY() + level.random.nextDouble(), pos.getZ() + level.random.nextDouble(),
                        (level.random.nextDouble() - 0.5) * 0.1, level.random.nextDouble() * 0.1, (level.random.nextDouble() - 0.5) * 0.1);
            }
        });
    }
}
