/*
 * Picks a replacement particle for two regions_unexplored cobalt blocks. isCobalt matches the
 * block's registry id, and visual builds a block particle carrying the state, choosing one of two
 * particle types with equal odds.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class CobaltRouting {
	private CobaltRouting() {
	}

	public static boolean isCobalt(BlockState state) {
		if (state == null) return false;
		String id = state.getBlock().builtInRegistryHolder().key().location().toString();
		return id.equals("regions_unexplored:cobalt_webbing") || id.equals("regions_unexplored:cobalt_sapling");
	}

	public static ParticleOptions visual(BlockState state, ClientLevel level) {
		// Null means no replacement, either because the state is not cobalt or because there is no
		// level.
		if (!isCobalt(state) || level == null) return null;
		ParticleType<BlockParticleOption> particle = level.random.nextBoolean()
				? FloraParticleRegistry.SNOWBELLE_SPECK
				: FloraParticleRegistry.KELP_TETRIS;
		return new BlockParticleOption(particle, state);
	}
}
