/*
 * Spawns generic leaf particles from a tea shrub when it is broken or placed, scaling the count
 * with the shrub's growth age. Particles start inside the block and drift outward from its centre
 * while rising slowly.
 */
package dev.elrevel.bountiful;

import dev.elrevel.FloraParticleRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.state.BlockState;

public final class TeaShrubLeafEmitter {
    public static void spawn(final ClientLevel level, final BlockState state, final BlockPos pos, final boolean breaking) {
        if (!"tea_shrub".equals(BountifulParticles.path(state))) return;
        // States without AGE_4 get no particles, since the count below depends on that age.
        if (!state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.AGE_4)) return;

        final int age = state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AGE_4);
        // Age 0 falls to the default of 2 particles; ages 1 to 4 give 4, 6, 8 and 12.
        final int base = switch (age) {
            case 1 -> 4;
            case 2 -> 6;
            case 3 -> 8;
            case 4 -> 12;
            default -> 2;
        };
        if (base == 0) return;

        // Placing spawns half as many as breaking, with at least one: age 4 gives 6 and age 0
        // gives 1.
        final int count = breaking ? base : Math.max(1, base / 2);
        final BlockParticleOption particle = new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state);
        for (int i = 0; i < count; i++) {
            // Positions stay 0.04 inside each side and from 0.08 to 0.92 in height, so particles
            // start within the block.
            final double x = pos.getX() + 0.04 + level.random.nextDouble() * 0.92;
            final double y = pos.getY() + 0.08 + level.random.nextDouble() * 0.84;
            final double z = pos.getZ() + 0.04 + level.random.nextDouble() * 0.92;

            final double centerDx = x - (pos.getX() + 0.5);
            final double centerDz = z - (pos.getZ() + 0.5);

            // Horizontal speed grows with distance from the centre, so a particle 0.46 out moves
            // at about 0.025 to 0.046 plus a jitter of up to 0.0125. Vertical speed ranges from
            // 0.012 to 0.047 upward.
            level.addParticle(particle, x, y, z,
                centerDx * (0.055 + level.random.nextDouble() * 0.045) + (level.random.nextDouble() - 0.5) * 0.025,
                0.012 + level.random.nextDouble() * 0.035,
                centerDz * (0.055 + level.random.nextDouble() * 0.045) + (level.random.nextDouble() - 0.5) * 0.025);
        }
    }
}
