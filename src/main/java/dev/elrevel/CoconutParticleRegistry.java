/*
 * Adjusts another mod's block place particle setup around the bountifulfares coconut, and supplies
 * tint colours. stripCoconutRegistration removes the coconut from that mod's static lists by
 * reflection. sample returns alpha-red-green-blue arrays for spore blossoms and fruit saplings and
 * defers everything else to FloraColourSampler.
 */
package dev.elrevel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class CoconutParticleRegistry {
	private static final String COCONUT = "bountifulfares:coconut";

	private CoconutParticleRegistry() {
	}

	public static String hideCoconut(String id) {
		return COCONUT.equals(id) ? "" : id;
	}

	public static boolean isCoconut(Object block) {
		return block != null && COCONUT.equals(block.toString());
	}

	public static String[] extendParticleKeys(String[] keys) {
		// Returns a new array one longer, with spore_stem in the last slot, and leaves the input
		// array as it was.
		String[] extended = Arrays.copyOf(keys, keys.length + 1);
		extended[keys.length] = "spore_stem";
		return extended;
	}

	public static void stripCoconutRegistration() {
		try {
			// ClassNotFoundException is a ReflectiveOperationException, so when that class is
			// absent the whole scan is quietly skipped.
			for (Field field : Class.forName("games.enchanted.blockplaceparticles.config.ConfigHandler").getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					if (field.get(null) instanceof List<?> list) {
						try {
							// Immutable lists throw here. The exception is ignored so the loop
							// moves on to the remaining fields.
							list.removeIf(CoconutParticleRegistry::isCoconut);
						} catch (UnsupportedOperationException ignored) {
						}
					}
				}
			}
		} catch (ReflectiveOperationException ignored) {
		}
	}

	public static int[] sample(BlockState state, ClientLevel level, BlockPos pos, int style) {
		String id = FloraMappings.id(state);
		if (style == FloraColourSampler.STYLE_DEFAULT && "minecraft:spore_blossom".equals(id)) return tint(green(level));
		if (style != FloraColourSampler.STYLE_PIXEL) return FloraColourSampler.sample(state, level, pos, style);
		if ("bountifulfares:apple_sapling".equals(id) || "bountifulfares:plum_sapling".equals(id)) {
			return tint(pick(level, 16079761, 16745149, 16756441, 16766961));
		}
		// pick draws uniformly by index, so a colour listed twice gets two chances in three.
		if ("bountifulfares:orange_sapling".equals(id)) return tint(pick(level, 16695063, 16116926, 16695063));
		if ("bountifulfares:lemon_sapling".equals(id)) return tint(pick(level, 16764160, 15195852, 16764160));
		if ("bountifulfares:golden_apple_sapling".equals(id)) return tint(16777215);
		return FloraColourSampler.sample(state, level, pos, style);
	}

	private static int green(ClientLevel level) {
		return pick(level, 2846762, 4886312, 2513445, 2115110);
	}

	private static int pick(ClientLevel level, int... colours) {
		return colours[level.random.nextInt(colours.length)];
	}

	/**
	 * Splits a 24-bit RGB value into alpha 0xFF plus its three bytes, so 0x123456 gives {255,
	 * 0x12, 0x34, 0x56}.
	 */
	private static int[] tint(int rgb) {
		return new int[] {0xFF, rgb >>> 16 & 0xFF, rgb >>> 8 & 0xFF, rgb & 0xFF};
	}
}
