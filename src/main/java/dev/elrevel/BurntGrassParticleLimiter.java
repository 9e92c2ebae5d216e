/*
 * Decides whether a grass blade or heavy grass blade particle is skipped. It acts only while
 * BurntCompat force-black mode is on, and does so by toggling a per-thread flag on each matching
 * particle.
 */
package dev.elrevel;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public final class BurntGrassParticleLimiter {
	/**
	 * The flag starts false, so on each thread the first matching particle is kept. Both blade
	 * types share this one toggle.
	 */
	private static final ThreadLocal<Boolean> DROP_NEXT = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private BurntGrassParticleLimiter() {
	}

	public static boolean shouldSuppress(ParticleOptions options) {
		if (!BurntCompat.isForceBlack() || options == null) {
			return false;
		}
		ParticleType<?> type = options.getType();
		if (type != FloraParticleRegistry.GRASS_BLADE && type != FloraParticleRegistry.HEAVY_GRASS_BLADE) {
			return false;
		}
		// Alternates per thread so every other grass blade particle is dropped.
		boolean suppress = DROP_NEXT.get();
		DROP_NEXT.set(!suppress);
		return suppress;
	}
}
