/*
 * Supplies particle behaviour for crop, flower, bamboo and food-display blocks from several other
 * namespaces, chosen by each block's registry namespace and path. override picks the particle
 * override for an origin. visual picks the particle options to spawn, and color picks a {alpha, red,
 * green, blue} tint. visual stores some random choices in thread-local flags that color reads
 * back, so for a given particle visual has to run before color on the same thread. onBreak and
 * onPlace add extra bursts straight into the client level, and blocks outside the recognised ids
 * get null or no particles.
 */
package dev.elrevel.flora;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.food.FoodCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class AdditionalFlora {
	private AdditionalFlora() {}

	/**
	 * Each palette holds packed 0xRRGGBB colours. pick chooses an entry uniformly, so a colour
	 * listed twice is drawn twice as often.
	 */
	private static final int[] MARIGOLD_PETALS = {0xC42A10, 0xD5421B, 0xB11C11, 0xE35D14, 0xE97313, 0xA81010};
	private static final int[] MARIGOLD_STEMS = {0x447D36, 0x35652A, 0x2C5422, 0x5DA539};
	private static final int[] MINT = {0x5C8A3D, 0x4A773A, 0x396635, 0x649641, 0x345F39};
	private static final int[] CHILI = {0x911927, 0x7F1724, 0x5C121C, 0xA82A31};
	private static final int[] TOMATO = {0xC73B2F, 0xDF4C32, 0xAB3227};
	private static final int[] TOMATO_GREEN = {0x3C713E, 0x275629, 0x4D8C3B, 0x2E3C12};
	private static final int[] CROP_GREEN = {0x356F49, 0x388B45, 0x215532, 0x45A943};
	private static final int[] LETTUCE_GREEN = {0x68A64A, 0x4D8C36, 0x86AD46, 0x3F762C};
	private static final int[] RICE = {0xB0B245, 0x8F9544, 0x9DB245, 0xD8BE1C, 0xAE8D0C, 0xD8A62D, 0xAE811B};
	private static final int[] RICE_GREEN = {0x516800, 0x678300, 0x748300, 0x5B6800, 0x454E00, 0x8F9544};
	private static final int[] MUSHROOM = {0xA56A37, 0xBD864D, 0x754825, 0xD1A06A, 0x8B633C};
	private static final int[] TEA_GREEN = {0x334B1F, 0x496336, 0x637B42, 0x243516};
	private static final int[] TOMATO_YELLOW = {0xAE6E06, 0xC69800, 0xA49200, 0xD6B42C};
	private static final int[] TOMATO_LEAVES = {0x497C36, 0x325E2C, 0x26491D, 0x62993C, 0x7DB64C};
	private static final int[] STRAW = {0xDEA12C, 0xCA852E, 0xEDBA24, 0xD0902D, 0xAE712C, 0xF7CA39, 0x718021, 0x59652B, 0x75812C};
	private static final int[] BAMBOO_TRAY = {0xC59E4D, 0xE0BE60, 0xEAD476, 0xB68F48, 0xD3AE57};
	private static final int[] BAMBOO_FURNITURE = {0x91A643, 0x98B145, 0x809038, 0x828F38, 0x758333, 0x8A9A3D, 0x657030};
	// Choices made in visual() and read back by color() on the same thread.
	private static final ThreadLocal<Boolean> CHILI_RED = ThreadLocal.withInitial(() -> false);
	private static final ThreadLocal<Boolean> YELLOW_TOMATO = ThreadLocal.withInitial(() -> false);
	/**
	 * visual sets this for marigolds, and true means a stem piece was chosen, so color draws from
	 * the stem palette instead of the petals. Because the initial value is false, a color call
	 * with no earlier visual call on this thread gives petals.
	 */
	private static final ThreadLocal<Boolean> MARIGOLD_STEM = ThreadLocal.withInitial(() -> false);
	private static final int[] COTTON_GREEN = {0x487A32, 0x5C913D, 0x37682D, 0x76A64D};

	private static ResourceLocation key(BlockState state) {
		return state == null ? null : BuiltInRegistries.BLOCK.getKey(state.getBlock());
	}

	/**
	 * Finds the property by its name, so any block with an integer property called age works. It
	 * returns -1 when there is none, which makes checks like age == 7 fail and age < 6 succeed.
	 */
	private static int age(BlockState state) {
		for (Property<?> property : state.getProperties()) {
			if (property.getName().equals("age") && state.getValue(property) instanceof Integer value) return value;
		}
		return -1;
	}

	/**
	 * Only checks the path, so callers must test the namespace first.
	 */
	private static boolean isCrop(String path) {
		return switch (path) {
			case "chili_crop", "tomato_crop", "lettuce_crop", "rice_crop", "tea_tree" -> true;
			default -> false;
		};
	}

	/**
	 * Path-only check, like isCrop, so it relies on the caller's namespace test.
	 */
	private static boolean isBamboo(String path) {
		return switch (path) {
			case "bamboo_tray", "bamboo_tube_rice", "chair_bamboo", "table_bamboo", "cook_stool_bamboo", "steamer" -> true;
			default -> false;
		};
	}

	public static BlockParticleOverride override(BlockState state, int origin) {
		ResourceLocation id = key(state);
		if (id == null) return null;
		String namespace = id.getNamespace(), path = id.getPath();
		if (namespace.equals("farmersdelight") && path.equals("tomatoes")) return FoodCompat.override(fdWildTomato(), origin);
		if (namespace.equals("farmersdelight") && path.equals("cabbages")) return BlockParticleOverrides.GRASS_BLADE;
		if (namespace.equals("hearthandharvest") && path.equals("cotton")) return BlockParticleOverrides.GRASS_BLADE;
		if (yellowBamboo(namespace, path)) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
		if (namespace.equals("born_in_chaos_v1") && (path.equals("river_mint") || path.equals("marigolds"))) return BlockParticleOverrides.GRASS_BLADE;
		if (!namespace.equals("kaleidoscope_cookery")) return null;
		// Returns the explicit NONE value, which is a different result from the null returned for
		// unmatched blocks.
		if (path.equals("tea_tree")) return BlockParticleOverride.NONE;
		if (isBamboo(path) || path.equals("straw_block")) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
		if (isCrop(path) || path.equals("chili_ristra") || path.equals("tea_banner") || path.equals("strung_mushrooms")) {
			return BlockParticleOverrides.GRASS_BLADE;
		}

		return null;
	}

	// Bamboo blocks from other mods that take their colours from bamboo mosaic.
	private static boolean yellowBamboo(String namespace, String path) {
		return namespace.equals("hearthandharvest") && (path.equals("bamboo_bottle_rack") || path.equals("bamboo_half_cabinet") || path.equals("stripped_bamboo_trellis"))
				|| namespace.equals("farmersdelight") && path.equals("bamboo_cabinet")
				|| namespace.equals("bountifulfares") && path.equals("bamboo_pickets")
				|| namespace.equals("kaleidoscope_cookery") && (path.equals("bamboo_tray") || path.equals("steamer"));
	}

	/**
	 * Looked up in the registry on every call. The tomato paths share this block's override,
	 * visual and colour.
	 */
	private static BlockState fdWildTomato() {
		return BuiltInRegistries.BLOCK
				.get(ResourceLocation.fromNamespaceAndPath("farmersdelight", "wild_tomatoes"))
				.defaultBlockState();
	}

	// One in four pieces is a speck, the rest are tetris chunks.
	private static ParticleOptions chiliRed(BlockState state, ClientLevel level) {
		// The 1 in 4 draw comes from the level's random source, so each particle is chosen
		// separately.
		ParticleType type = level.random.nextInt(4) == 0
				? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.KELP_TETRIS;
		return new BlockParticleOption(type, state);
	}

	/**
	 * true pairs the large stick with the bamboo mosaic state, which is the same state color
	 * samples for those blocks. false pairs it with plain bamboo.
	 */
	private static ParticleOptions bambooPiece(boolean userTint) {
		return new BlockParticleOption(FloraParticleRegistry.LARGE_STICK,
				userTint ? Blocks.BAMBOO_MOSAIC.defaultBlockState() : Blocks.BAMBOO.defaultBlockState());
	}

	/**
	 * Returns null for unrecognised blocks. Several branches take numbers from level.random and
	 * some write thread-local flags, so this call must come before the matching color call for the
	 * same particle.
	 */
	public static ParticleOptions visual(BlockState state, ClientLevel level) {
		ResourceLocation id = key(state);
		if (id == null) return null;
		String namespace = id.getNamespace(), path = id.getPath();
		// Tested before the generic bamboo branch so that the tray and steamer get the
		// mosaic-paired stick.
		if (yellowBamboo(namespace, path)) return bambooPiece(true);
		if (namespace.equals("farmersdelight") && path.equals("tomatoes")) {
			return FoodCompat.visual(fdWildTomato(), level);
		}
		if (namespace.equals("farmersdelight") && (path.equals("cabbages") || path.equals("budding_tomatoes"))) {
			return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
		}

		if (namespace.equals("born_in_chaos_v1")) {
			if (path.equals("river_mint")) return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
			if (path.equals("marigolds")) {
				// nextInt(5) < 2 holds for 0 and 1, a 2 in 5 chance of a stem. The flag is written
				// even when false, so an earlier true is never reused.
				boolean stem = level.random.nextInt(5) < 2;
				MARIGOLD_STEM.set(stem);
				return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
			}
		}

		if (!namespace.equals("kaleidoscope_cookery")) return null;
		if (isBamboo(path)) return bambooPiece(yellowBamboo(namespace, path));
		if (path.equals("straw_block")) return new BlockParticleOption(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);

		if (isCrop(path)) {
			if (path.equals("tea_tree")) return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state);
			if (path.equals("tomato_crop")) {
				// At age 7 the crop borrows the wild tomato visual, and at age 6 one particle in
				// five is a yellow square. Younger crops, or a missing age (-1), give grass
				// blades.
				int age = age(state);
				if (age == 7) return FoodCompat.visual(fdWildTomato(), level);
				if (age == 6) return level.random.nextInt(5) == 0
						? new BlockParticleOption(FloraParticleRegistry.TOMATO_YELLOW_SQUARE, state)
						: new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
				return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
			}

			if (path.equals("chili_crop")) {
				// Red pieces appear only at age 7, and only one in seven there. The flag is
				// written on every chili_crop call, including false, so color sees this call's
				// choice.
				boolean red = age(state) == 7 && level.random.nextInt(7) == 0;
				CHILI_RED.set(red);
				if (red) return chiliRed(state, level);
			}

			return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
		}

		if (path.equals("chili_ristra")) return chiliRed(state, level);

		// One in four pieces is a speck tinted by the block's own state. The rest are mushroom
		// pieces paired with white wool, and color gives this path the single cream palette.
		if (path.equals("strung_mushrooms")) {
			return level.random.nextInt(4) == 0
					? new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state)
					: new BlockParticleOption(FloraParticleRegistry.MUSHROOM_T, Blocks.WHITE_WOOL.defaultBlockState());
		}

		if (path.equals("tea_banner")) return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);
		return null;
	}

	// Returns {alpha, red, green, blue} for a random entry of the palette.
	private static int[] pick(ClientLevel level, int[] palette) {
		int rgb = palette[level.random.nextInt(palette.length)];
		return new int[]{255, rgb >>> 16 & 255, rgb >>> 8 & 255, rgb & 255};
	}

	/**
	 * Returns null where no tint is defined. For some blocks styles 0 and 4 take leaf greens while
	 * other styles take fruit colours, and style 7 switches budding tomatoes to crop green.
	 */
	public static int[] color(BlockState state, ClientLevel level, int style) {
		ResourceLocation id = key(state);
		if (id == null) return null;
		String namespace = id.getNamespace(), path = id.getPath();

		if (namespace.equals("farmersdelight") && path.equals("wild_tomatoes") && YELLOW_TOMATO.get()) {
			YELLOW_TOMATO.set(false);
			return pick(level, style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS ? TOMATO_LEAVES : TOMATO_YELLOW);
		}
		// Every style of the tomato block uses the wild tomato block's colouring.
		if (namespace.equals("farmersdelight") && path.equals("tomatoes")) {
			return FoodCompat.color(fdWildTomato(), level, style);
		}

		if (namespace.equals("farmersdelight")) {
			if (path.equals("budding_tomatoes") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, CROP_GREEN);
			if (path.equals("tomatoes") && age(state) < 2 && style == FloraColourSampler.STYLE_PIXEL) return pick(level, CROP_GREEN);
		}

		if (yellowBamboo(namespace, path)) {
			// Samples the bamboo mosaic block's colours at BlockPos.ZERO rather than at the broken
			// block's position. This keeps the tint consistent with the mosaic-paired stick from
			// visual.
			return FloraColourSampler.sample(Blocks.BAMBOO_MOSAIC.defaultBlockState(), level, BlockPos.ZERO, style);
		}

		// Only styles 0 and 4 are tinted. Other cotton styles reach the namespace check below and
		// return null.
		if (namespace.equals("hearthandharvest") && path.equals("cotton") && (style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS)) {
			return pick(level, COTTON_GREEN);
		}

		if (namespace.equals("born_in_chaos_v1")) {
			if (path.equals("river_mint")) return pick(level, MINT);
			if (path.equals("marigolds")) return pick(level, MARIGOLD_STEM.get() ? MARIGOLD_STEMS : MARIGOLD_PETALS);
		}

		if (!namespace.equals("kaleidoscope_cookery")) return null;
		if (path.equals("straw_block")) return pick(level, STRAW);
		if (path.equals("bamboo_tube_rice")) return pick(level, BAMBOO_TRAY);
		if (path.equals("chair_bamboo") || path.equals("table_bamboo") || path.equals("cook_stool_bamboo")) {
			return pick(level, BAMBOO_FURNITURE);
		}

		if (path.equals("chili_ristra")) {
			return pick(level, CHILI);
		}

		if (path.equals("chili_crop")) {
			// Below age 7 the flag is ignored and the crop stays green, which matches visual
			// choosing red only at age 7. The flag is read here but not cleared.
			return age(state) == 7 && CHILI_RED.get()
					? pick(level, CHILI)
					: pick(level, CROP_GREEN);
		}

		if (path.equals("tomato_crop")) {
			int age = age(state);
			// At age 6 styles 0 and 4 get leaves and other styles get yellow. Ages 0 to 5, or -1,
			// get leaves only, and age 7 or more uses the wild tomato colours.
			if (age == 6) return pick(level, style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS ? TOMATO_LEAVES : TOMATO_YELLOW);
			if (age < 6) return pick(level, TOMATO_LEAVES);
			return FoodCompat.color(fdWildTomato(), level, style);
		}

		if (path.equals("lettuce_crop")) return pick(level, LETTUCE_GREEN);
		if (path.equals("rice_crop")) {
			int age = age(state);
			// At age 6 or more, RICE comes up with a 1 in 2 chance, plus 1 in 5 of the remaining
			// half, for 0.6 in all. At ages 4 and 5 the first draw is skipped and the chance is
			// 0.2, while younger crops always get RICE_GREEN.
			return age >= 6 && level.random.nextInt(2) == 0
					? pick(level, RICE)
					: age >= 4 && level.random.nextInt(5) == 0 ? pick(level, RICE) : pick(level, RICE_GREEN);
		}

		if (path.equals("tea_tree")) return pick(level, TEA_GREEN);
		if (path.equals("strung_mushrooms")) return mushroomCream(level);
		return null;
	}

	/**
	 * Runs only for the chili ristra while it is not sheared, and a state with no sheared property
	 * counts as unsheared. Pieces start within 0.37 of the centre and 0.25 to 0.85 above the base.
	 * They fly outward along their own angle at 0.06 to 0.13 while falling at 0.025 to 0.095.
	 */
	private static void chiliBurst(ClientLevel level, BlockPos pos, BlockState state, boolean shear) {
		ResourceLocation id = key(state);
		if (id == null || !id.getNamespace().equals("kaleidoscope_cookery") || !id.getPath().equals("chili_ristra")) return;
		Property<?> sheared = state.getProperties().stream().filter(property -> property.getName().equals("sheared")).findFirst().orElse(null);
		if (sheared != null && Boolean.TRUE.equals(state.getValue(sheared))) return;

		// Five pieces on break and three on place.
		int count = shear ? 5 : 3;
		for (int index = 0; index < count; index++) {
			double angle = level.random.nextDouble() * Math.PI * 2;
			double radius = level.random.nextDouble() * 0.37;
			double x = pos.getX() + 0.5 + Math.cos(angle) * radius;
			double y = pos.getY() + 0.25 + level.random.nextDouble() * 0.6;
			double z = pos.getZ() + 0.5 + Math.sin(angle) * radius;
			double vx = Math.cos(angle) * (0.06 + level.random.nextDouble() * 0.07);
			double vy = -0.025 - level.random.nextDouble() * 0.07;
			double vz = Math.sin(angle) * (0.06 + level.random.nextDouble() * 0.07);
			level.addParticle(chiliRed(state, level), x, y, z, vx, vy, vz);
		}
	}

	/**
	 * Runs only for the tea tree, with 15 leaves on break and 9 on place. x and z fall within 0.12
	 * to 0.88 of the block and y within 0.14 to 0.94. Leaves drift up to ±0.055 sideways and rise
	 * at 0.01 to 0.065.
	 */
	private static void teaBurst(ClientLevel level, BlockState state, BlockPos pos, boolean wide) {
		ResourceLocation id = key(state);
		if (id == null || !id.getNamespace().equals("kaleidoscope_cookery") || !id.getPath().equals("tea_tree")) return;
		int count = wide ? 15 : 9;
		for (int index = 0; index < count; index++) {
			double x = pos.getX() + 0.12 + level.random.nextDouble() * 0.76;
			double y = pos.getY() + 0.14 + level.random.nextDouble() * 0.8;
			double z = pos.getZ() + 0.12 + level.random.nextDouble() * 0.76;
			double vx = (level.random.nextDouble() - 0.5) * 0.11;
			double vy = 0.01 + level.random.nextDouble() * 0.055;
			double vz = (level.random.nextDouble() - 0.5) * 0.11;
			level.addParticle(new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state), x, y, z, vx, vy, vz);
		}
	}

	/**
	 * Each burst helper checks the block id itself, so all of them are called on every break and
	 * only the matching one emits. Cotton at age 6 adds three white specks, and a corn stalk adds
	 * six grass blades anywhere inside its block.
	 */
	public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
		teaBurst(level, state, pos, true);
		ResourceLocation id = key(state);
		if (id != null && id.getNamespace().equals("hearthandharvest")) {
			if (id.getPath().equals("cotton") && age(state) == 6) {
				for (int index = 0; index < 3; index++) {
					level.addParticle(
							new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, Blocks.WHITE_WOOL.defaultBlockState()),
							pos.getX() + 0.2 + level.random.nextDouble() * 0.6,
							pos.getY() + 0.2 + level.random.nextDouble() * 0.6,
							pos.getZ() + 0.2 + level.random.nextDouble() * 0.6,
							(level.random.nextDouble() - 0.5) * 0.08,
							level.random.nextDouble() * 0.07,
							(level.random.nextDouble() - 0.5) * 0.08
					);
				}
			}

			if (id.getPath().equals("corn_stalk")) {
				for (int index = 0; index < 6; index++) {
					level.addParticle(new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state),
							pos.getX() + level.random.nextDouble(), pos.getY() + level.random.nextDouble(),
							pos.getZ() + level.random.nextDouble(),
							(level.random.nextDouble() - 0.5) * 0.10, level.random.nextDouble() * 0.06,
							(level.random.nextDouble() - 0.5) * 0.10);
				}
			}
		}

		chiliBurst(level, pos, state, true);
	}

	/**
	 * Uses the smaller place counts. This method takes pos before state, while teaBurst takes
	 * state before pos.
	 */
	public static void onPlace(ClientLevel level, BlockPos pos, BlockState state) {
		chiliBurst(level, pos, state, false);
		teaBurst(level, state, pos, false);
	}

	/**
	 * A new array is built on each call, and all its entries are equal, so the result is always
	 * that colour while still using one random int.
	 */
	private static int[] mushroomCream(ClientLevel level) {
		return pick(level, new int[]{0xAB947F, 0xAB947F, 0xAB947F, 0xAB947F, 0xAB947F});
	}
}
