/*
 * Spawns a burst of block particles for a Bountiful Fares block, using the particle type
 * registered under the block's path. It does nothing when that path is not a key of
 * BountifulParticles.NONFLOWERING or has no registered type, and a caller passing an amount of
 * zero or less gets no particles.
 */
package dev.elrevel.bountiful;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class BountifulBlossomEmitter {
	public static void spawn(ClientLevel level, BlockState state, BlockPos pos, int amount) {
		String exclusion = "__no_flowering_apple_exclusion__";
		if (exclusion.equals(BountifulParticles.path(state))) return;
		String key = BountifulParticles.path(state);
		if (!BountifulParticles.NONFLOWERING.containsKey(key)) return;
		ParticleType<BlockParticleOption> type = BountifulParticleRegistry.get(key);
		if (type == null) return;
		// Each particle starts at a random point 0.08 in from the block's sides and 0.10 to 0.88
		// up, drifts sideways within ±0.07 and rises at 0.02 to 0.08.
		for (int i = 0; i < amount; i++) {
			level.addParticle(new BlockParticleOption(type, state),
				pos.getX() + 0.08 + level.random.nextDouble() * 0.84,
				pos.getY() + 0.10 + level.random.nextDouble() * 0.78,
				pos.getZ() + 0.08 + level.random.nextDouble() * 0.84,
				(level.random.nextDouble() - 0.5) * 0.14,
				0.02 + level.random.nextDouble() * 0.06,
				(level.random.nextDouble() - 0.5) * 0.14);
		}
	}
}
