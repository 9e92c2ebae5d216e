/*
 * Spawns grass-blade bursts around a scarecrow entity when it appears in or leaves the client
 * level. added and removed choose the centre height, count and spread, isScarecrow filters
 * entities, and emit scatters the particles.
 */
package dev.elrevel.flora;

import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.food.FoodParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.entity.Entity;

public final class KcScarecrowVisual {
	private KcScarecrowVisual() {}

	public static void added(ClientLevel level, Entity entity) {
		if (!isScarecrow(entity)) return;
		// Centred at half the entity's height, with 16 blades within ±0.24 horizontally and ±0.65
		// vertically.
		emit(level, entity.getX(), entity.getY(0.5), entity.getZ(), 16, 0.24, 0.65);
	}

	/**
	 * A larger burst at 0.65 of the height, with 18 blades within ±0.28 and ±0.80. Every removal
	 * reason triggers it.
	 */
	public static void removed(ClientLevel level, Entity entity, Entity.RemovalReason reason) {
		if (entity == null || !isScarecrow(entity)) return;
		emit(level, entity.getX(), entity.getY(0.65), entity.getZ(), 18, 0.28, 0.80);
	}

	private static boolean isScarecrow(Entity entity) {
		// Compares the exact runtime class name, so subclasses never match and no compile-time
		// reference to the entity class is needed.
		return entity.getClass().getName().equals("com.github.ysbbbbbb.kaleidoscopecookery.entity.ScarecrowEntity");
	}

	/**
	 * Offsets of (r - 0.5) * radius * 2 span -radius to +radius. Velocities drift up to ±0.0475
	 * sideways and rise at 0 to 0.075.
	 */
	private static void emit(ClientLevel level, double x, double y, double z, int count, double radius, double height) {
		for (int index = 0; index < count; index++) {
			level.addParticle(new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE,
							FoodParticleOverrides.jackState()),
					x + (level.random.nextDouble() - 0.5) * radius * 2,
					y + (level.random.nextDouble() - 0.5) * height * 2,
					z + (level.random.nextDouble() - 0.5) * radius * 2,
					(level.random.nextDouble() - 0.5) * 0.095,
					level.random.nextDouble() * 0.075,
					(level.random.nextDouble() - 0.5) * 0.095);
		}
	}
}
