/*
 * Chooses and spawns block particles for two Bountiful Fares blocks, the wild passion fruit vine
 * and white jack o' straw, by matching the block's path from BountifulParticles.path. The vine
 * uses its own particle type from BountifulParticleRegistry when that type is registered, and
 * otherwise falls back to FloraParticleRegistry.GRASS_BLADE. Straw detection and the straw state
 * come from FoodParticleOverrides. The option and color methods return null for other blocks, and
 * spawn does nothing for them.
 */
package dev.elrevel.bountiful;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.food.FoodParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class BfAdjustments {
	/**
	 * Five packed 0xRRGGBB colors; whiteStrawColor picks one per call, each with equal chance.
	 */
	private static final int[] WHITE_STRAW = {0xd6d0c0, 0xc5bda7, 0xffffff, 0xebe9df, 0xb0a68a};

	private BfAdjustments() {
	}

	private static boolean passionVine(BlockState state) {
		return "wild_passion_fruit_vine".equals(BountifulParticles.path(state));
	}
	private static boolean whiteJack(BlockState state) {
		return "white_jack_o_straw".equals(BountifulParticles.path(state));
	}

	public static boolean upperStraw(BlockState state) {
		return FoodParticleOverrides.upperStraw(state);
	}

	public static BlockState strawState(BlockState state) {
		return FoodParticleOverrides.strawState(state);
	}

	/**
	 * Returns {alpha, red, green, blue} with alpha fixed at 255, or null for any block but white
	 * jack o' straw; for example, 0xd6d0c0 gives {255, 214, 208, 192}.
	 */
	public static int[] whiteStrawColor(BlockState state, ClientLevel level, int style) {
		if (!whiteJack(state)) return null;
		int argb = WHITE_STRAW[level.random.nextInt(WHITE_STRAW.length)];
		return new int[] {255, (argb >>> 16) & 255, (argb >>> 8) & 255, argb & 255};
	}

	public static ParticleOptions passion(BlockState state, ClientLevel level) {
		if (!passionVine(state)) return null;
		// About one call in five tries the vine's own particle type. The other calls, and any call
		// made before that type is registered, get a grass blade textured from the vine state.
		if (level.random.nextInt(5) == 0) {
			ParticleType<BlockParticleOption> type = BountifulParticleRegistry.get("wild_passion_fruit_vine");
			if (type != null) return new BlockParticleOption(type, state);
		}
		return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
	}

	public static int[] passionColor(BlockState state, ClientLevel level, int style) {
		// Opaque white is returned only at style 6; every other style and every other block gets null.
		if (passionVine(state) && style == FloraColourSampler.STYLE_EXACT_TEXTURE) return new int[] {255, 255, 255, 255};
		return null;
	}

	public static void spawn(ClientLevel level, BlockState state, BlockPos pos, boolean dense) {
		// The vine check runs first, so a vine never reaches the straw branch, and it spawns
		// nothing if its particle type is unregistered.
		if (passionVine(state)) {
			ParticleType<BlockParticleOption> type = BountifulParticleRegistry.get("wild_passion_fruit_vine");
			if (type == null) return;
			int amount = dense ? 5 : 3;
			for (int i = 0; i < amount; i++) {
				// Particles start inside the block, at +0.08 to +0.92 on x and z and +0.10 to
				// +0.88 on y. They drift up to 0.07 sideways per axis and rise at 0.02 to 0.08.
				double x = pos.getX() + 0.08 + level.random.nextDouble() * 0.84;
				double y = pos.getY() + 0.10 + level.random.nextDouble() * 0.78;
				double z = pos.getZ() + 0.08 + level.random.nextDouble() * 0.84;
				double dx = (level.random.nextDouble() - 0.5) * 0.14;
				double dy = 0.02 + level.random.nextDouble() * 0.06;
				double dz = (level.random.nextDouble() - 0.5) * 0.14;
				level.addParticle(new BlockParticleOption(type, state), x, y, z, dx, dy, dz);
			}
		} else if (upperStraw(state)) {
			// Straw emits more particles, 10 when dense and 6 otherwise, kept low in the block (y
			// +0.08 to +0.47), with half the vine's sideways drift (±0.035) and a slower rise of
			// 0.015 to 0.045.
			int amount = dense ? 10 : 6;
			// Resolved once before the loop, so every particle in the burst uses the same state.
			BlockState straw = strawState(state);
			for (int i = 0; i < amount; i++) {
				double x = pos.getX() + 0.10 + level.random.nextDouble() * 0.80;
				double y = pos.getY() + 0.08 + level.random.nextDouble() * 0.39;
				double z = pos.getZ() + 0.10 + level.random.nextDouble() * 0.80;
				double dx = (level.random.nextDouble() - 0.5) * 0.07;
				double dy = 0.015 + level.random.nextDouble() * 0.03;
				double dz = (level.random.nextDouble() - 0.5) * 0.07;
				level.addParticle(new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, straw), x, y, z, dx, dy, dz);
			}
		}
	}
}
