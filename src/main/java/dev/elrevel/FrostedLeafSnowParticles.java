/*
 * Adds snowflake particles around a nomansland:frosted_leaves block. It does nothing for any other
 * block or when an argument is null. Each call emits four independent particles, each with its own
 * freshly drawn position and velocity.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.state.BlockState;

public final class FrostedLeafSnowParticles {
    private FrostedLeafSnowParticles() {}

    /**
     * Positions stay inside the block cell: x and z fall in [0.15, 0.85) and y in [0.20, 0.90).
     * Sideways drift is at most ±0.0175 per axis, and the upward speed runs from 0.010 up to
     * 0.035.
     */
    public static void spawn(ClientLevel level, BlockState state, BlockPos pos) {
        if (level == null || state == null || pos == null
                || !"nomansland:frosted_leaves".equals(FloraMappings.id(state))) {
            return;
        }
        // The four calls are identical, but each draws six new random values, so the flakes
        // scatter instead of overlapping.
        level.addParticle(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.15 + level.random.nextDouble() * 0.70,
                pos.getY() + 0.20 + level.random.nextDouble() * 0.70,
                pos.getZ() + 0.15 + level.random.nextDouble() * 0.70,
                (level.random.nextDouble() - 0.5) * 0.035,
                0.010 + level.random.nextDouble() * 0.025,
                (level.random.nextDouble() - 0.5) * 0.035);
        level.addParticle(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.15 + level.random.nextDouble() * 0.70,
                pos.getY() + 0.20 + level.random.nextDouble() * 0.70,
                pos.getZ() + 0.15 + level.random.nextDouble() * 0.70,
                (level.random.nextDouble() - 0.5) * 0.035,
                0.010 + level.random.nextDouble() * 0.025,
                (level.random.nextDouble() - 0.5) * 0.035);
        level.addParticle(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.15 + level.random.nextDouble() * 0.70,
                pos.getY() + 0.20 + level.random.nextDouble() * 0.70,
                pos.getZ() + 0.15 + level.random.nextDouble() * 0.70,
                (level.random.nextDouble() - 0.5) * 0.035,
                0.010 + level.random.nextDouble() * 0.025,
                (level.random.nextDouble() - 0.5) * 0.035);
        level.addParticle(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.15 + level.random.nextDouble() * 0.70,
                pos.getY() + 0.20 + level.random.nextDouble() * 0.70,
                pos.getZ() + 0.15 + level.random.nextDouble() * 0.70,
                (level.random.nextDouble() - 0.5) * 0.035,
                0.010 + level.random.nextDouble() * 0.025,
                (level.random.nextDouble() - 0.5) * 0.035);
    }
}
