/*
 * Emits extra particles for hearthandharvest crop trellises planted with grapes, and supplies
 * particle colours for spore blossoms and fruit saplings. burst scatters block particles carrying
 * the state inside the block space. trellisUpdate and onBreak decide when to emit and how many
 * particles. sample tries its own colour tables first and passes every other request to
 * CoconutParticleRegistry.sample.
 */
package dev.elrevel;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class CoconutTrellisParticles {
	private CoconutTrellisParticles() {
	}

	/**
	 * Matches properties by name and returns the value as a lowercase string, or an empty string
	 * when the state has no such property.
	 */
	private static String prop(BlockState state, String name) {
		for (Property property : state.getProperties()) {
			if (property.getName().equals(name)) return state.getValue(property).toString().toLowerCase(Locale.ROOT);
		}
		return "";
	}

	public static boolean isCoconut(BlockState state) {
		return state != null && "block.bountifulfares.coconut".equals(state.getBlock().getDescriptionId());
	}

	private static boolean grape(BlockState state) {
		return state != null
				&& "hearthandharvest:crop_trellis".equals(FloraMappings.id(state))
				&& prop(state, "plant").contains("grape");
	}

	private static int age(BlockState state) {
		try {
			// A missing or non-numeric age fails to parse and counts as 0.
			return Integer.parseInt(prop(state, "age"));
		} catch (NumberFormatException ignored) {
			return 0;
		}
	}

	private static BlockParticleOption particle(ParticleType<BlockParticleOption> type, BlockState state) {
		return new BlockParticleOption(type, state);
	}

	private static void burst(
			ClientLevel level, BlockPos pos, BlockState state,
			ParticleType<BlockParticleOption> type, int count) {

		RandomSource random = level.random;
		for (int index = 0; index < count; index++) {
			// Particles spawn within 0.12 to 0.88 of the block on x and z and 0.08 to 0.92 on y.
			// They drift sideways by under 0.045 per axis and rise by 0.016 to 0.061.
			level.addParticle(particle(type, state),
					pos.getX() + 0.12 + random.nextDouble() * 0.76,
					pos.getY() + 0.08 + random.nextDouble() * 0.84,
					pos.getZ() + 0.12 + random.nextDouble() * 0.76,
					(random.nextDouble() - .5) * .09,
					.016 + random.nextDouble() * .045,
					(random.nextDouble() - .5) * .09);
		}
	}

	public static void trellisUpdate(ClientLevel level, BlockPos pos, BlockState old, BlockState state) {
		if (level == null || pos == null || state == null || !grape(state)) return;
		// Skips when the old state was already a grape trellis with the same plant value. So only
		// a change to grape, or between grape plants, emits five leaves.
		if (old != null && grape(old) && prop(old, "plant").equals(prop(state, "plant"))) return;
		burst(level, pos, state, FloraParticleRegistry.GENERIC_LEAF, 5);
	}

	public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
		if (level == null || state == null || pos == null || !grape(state)) return;

		burst(level, pos, state, FloraParticleRegistry.GENERIC_LEAF, 11);

		int age = age(state);
		if (age <= 0) return;
		// Fruit specks are added only for a positive age: 3 specks for age 1 or 2, and 6 for age 3
		// or more.
		burst(level, pos, state, FloraParticleRegistry.SNOWBELLE_SPECK, age >= 3 ? 6 : 3);
	}

	public static int[] sample(BlockState state, ClientLevel level, BlockPos pos, int style) {
		// Spore blossom style 0 requests with a state and level are answered here. The spore
		// blossom branch in CoconutParticleRegistry.sample is therefore reached from this method
		// only when state or level is null.
		if (state != null && level != null && style == FloraColourSampler.STYLE_DEFAULT && "minecraft:spore_blossom".equals(FloraMappings.id(state))) {
			int[] greens = {0x478F40, 0x65A24C, 0x4A8F28, 0x537A45};
			int color = greens[level.random.nextInt(greens.length)];
			return new int[]{0xFF, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
		}
		if (style == FloraColourSampler.STYLE_PIXEL && state != null && level != null) {
			int[] colors = switch (FloraMappings.id(state)) {
				case "bountifulfares:apple_sapling" -> new int[] {0xF55B91, 0xFFAED9, 0xFFFFFF};
				case "bountifulfares:plum_sapling" -> new int[] {0xF55B91, 0xFFD7F1, 0xFFFFFF};
				case "bountifulfares:orange_sapling" -> new int[] {0xFEBF17, 0xF5ECBE, 0xFFFFFF};
				case "bountifulfares:lemon_sapling" -> new int[] {0xFFCD00, 0xE7DECC, 0xFFFFFF};
				default -> null;
			};
			if (colors != null) {
				int color = colors[level.random.nextInt(3)];
				return new int[]{0xFF, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
			}
		}
		return CoconutParticleRegistry.sample(state, level, pos, style);
	}
}
