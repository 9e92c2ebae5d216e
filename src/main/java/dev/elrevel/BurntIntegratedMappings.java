/*
 * Holds fixed lists of burnt block ids grouped by foliage category, and the merge methods union
 * each list into a caller's set. forcedVisual turns a block id string into a small integer code,
 * checking exact lists first and then substrings of the id's path. isForcedBurntBlock builds on
 * that code. Every set here is immutable, so callers always receive new sets instead of changed
 * inputs.
 */
package dev.elrevel;

import java.util.HashSet;
import java.util.Set;

public final class BurntIntegratedMappings {
	private BurntIntegratedMappings() {
	}

	private static final Set<String> GRASS = Set.of(
			"burnt:burnt_grass",
			"burnt:burnt_fern",
			"burnt:burnt_ivy",
			"burnt:burnt_vine",
			"burnt:burnt_cave_vines",
			"burnt:burnt_cave_vines_plant",
			"burnt:burnt_crops",
			"burnt:burnt_grassy_earthen_clay",
			"burnt:burnt_grassy_sandy_dirt",
			"burnt:recovering_grass",
			"burnt:smoldering_grass",
			"burnt:smoldering_grass_start",
			"burnt:smoldering_fern",
			"burnt:smoldering_cave_vines",
			"burnt:smoldering_cave_vines_plant",
			"burnt:burning_cave_vines_plant",
			"burnt:smoldering_crops",
			"burnt:smoldering_beetroot",
			"burnt:grass_flames",
			"burnt:smoldering_wheat",
			"burnt:smoldering_carrots",
			"burnt:smoldering_potatoes",
			"burnt:burnt_hay",
			"burnt:burnt_hay_block",
			"burnt:smoldering_hay",
			"burnt:smoldering_hay_block",
			"burnt:burning_hay",
			"burnt:burning_hay_block",
			"burnt:hay_burnt",
			"burnt:hay_fire");

	private static final Set<String> HEAVY = Set.of(
			"burnt:burnt_high_grass",
			"burnt:tall_grass_burnt",
			"burnt:tall_grass_fire",
			"burnt:double_tall_grass_fire",
			"burnt:smoldering_high_grass");

	private static final Set<String> MOSS = Set.of(
			"burnt:burnt_moss",
			"burnt:burnt_moss_carpet",
			"burnt:smoldering_moss",
			"burnt:smoldering_moss_carpet");

	private static final Set<String> LEAVES = Set.of(
			"burnt:__azalea_excluded",
			"burnt:smoldering_azalea",
			"burnt:burnt_leaves",
			"burnt:blast_leaves",
			"burnt:smoldering_leaves",
			"burnt:smoldering_leaves_2",
			"burnt:smoldering_leaves_3",
			"burnt:smoldering_leaves_4",
			"burnt:smoldering_leaves_5",
			"burnt:smoldering_oak_leaves",
			"burnt:smoldering_birch_leaves",
			"burnt:smoldering_spruce_leaves",
			"burnt:smoldering_jungle_leaves",
			"burnt:smoldering_acacia_leaves",
			"burnt:smoldering_dark_oak_leaves",
			"burnt:smoldering_mangrove_leaves",
			"burnt:smoldering_cherry_leaves");

	private static final Set<String> LARGE_STICK = Set.of(
			"burnt:burnt_sugar_cane",
			"burnt:burnt_bamboo_stalk",
			"burnt:smoldering_bamboo_stalk",
			"burnt:burnt_bamboo",
			"burnt:smoldering_bamboo",
			"burnt:bamboo_burnt",
			"burnt:bamboo_fire",
			"burnt:burnt_mangrove_roots",
			"burnt:smoldering_mangrove_roots",
			"burnt:mangrove_roots_burnt",
			"burnt:mangrove_roots_fire");

	private static final Set<String> DUST = Set.of(
			"burnt:burnt_dirt",
			"burnt:semi_burnt_dirt",
			"burnt:burnt_farmland",
			"burnt:burnt_farmland_moist",
			"burnt:burnt_path",
			"burnt:charred_mycelium");

	private static final Set<String> VANILLA_BAMBOO_BLOCKS = Set.of(
			"minecraft:bamboo",
			"minecraft:bamboo_sapling",
			"minecraft:bamboo_block",
			"minecraft:stripped_bamboo_block",
			"minecraft:bamboo_planks",
			"minecraft:bamboo_mosaic",
			"minecraft:bamboo_stairs",
			"minecraft:bamboo_mosaic_stairs",
			"minecraft:bamboo_slab",
			"minecraft:bamboo_mosaic_slab",
			"minecraft:bamboo_fence",
			"minecraft:bamboo_fence_gate",
			"minecraft:bamboo_door",
			"minecraft:bamboo_trapdoor",
			"minecraft:bamboo_pressure_plate",
			"minecraft:bamboo_button",
			"minecraft:bamboo_sign",
			"minecraft:bamboo_wall_sign",
			"minecraft:bamboo_hanging_sign",
			"minecraft:bamboo_wall_hanging_sign",
			"minecraft:scaffolding");

	/**
	 * Copies into a HashSet so entries shared by base and extra collapse, then freezes the union
	 * with Set.copyOf. The caller's base set is not changed, and a null base or a null element
	 * throws.
	 */
	private static Set<String> merge(Set<String> base, Set<String> extra) {
		Set<String> result = new HashSet<>(base);
		result.addAll(extra);
		return Set.copyOf(result);
	}

	public static Set<String> mergeGrass(Set<String> base) {
		return merge(base, GRASS);
	}

	public static Set<String> mergeHeavy(Set<String> base) {
		return merge(base, HEAVY);
	}

	public static Set<String> mergeMoss(Set<String> base) {
		return merge(base, MOSS);
	}

	public static Set<String> mergeLeaves(Set<String> base) {
		return merge(base, LEAVES);
	}

	public static Set<String> mergeLargeStick(Set<String> base) {
		return merge(base, LARGE_STICK);
	}

	public static Set<String> mergeDust(Set<String> base) {
		return merge(base, DUST);
	}

	/**
	 * The order of checks decides the result. Vanilla and regions_unexplored bamboo ids come first
	 * and need no burnt prefix. The two exact exclusions return 0 before the leaves test could
	 * match them. The substring tests then run leaves, mangrove root, bamboo or scaffold, hay,
	 * then moss. For example burnt:smoldering_hay_block gives 1, burnt:burnt_moss gives 3, and
	 * burnt:burnt_leaves gives 0 even though LEAVES lists it.
	 */
	public static int forcedVisual(String block) {
		if (block == null) {
			return 0;
		}
		if (VANILLA_BAMBOO_BLOCKS.contains(block)
				|| "regions_unexplored:bamboo_log".equals(block)
				|| "regions_unexplored:stripped_bamboo_log".equals(block)) {
			return 2;
		}
		if (!block.startsWith("burnt:")) {
			return 0;
		}
		// Drops the six-character burnt: prefix so the substring tests look only at the path.
		String path = block.substring(6);
		if ("burnt:burnt_azalea".equals(block)) {
			return 0;
		}
		if ("burnt:burnt_leaves".equals(block)) {
			return 0;
		}
		if (LEAVES.contains(block)
				|| path.contains("leaves")
				|| path.endsWith("azalea")) {
			return 4;
		}
		// This runs before the bamboo test, so burnt:burnt_mangrove_roots returns 2 through this
		// branch.
		if (path.contains("mangrove") && path.contains("root")) {
			return 2;
		}
		if (path.contains("bamboo") || path.contains("scaffold")) {
			return 2;
		}
		if (path.contains("hay")) {
			return 1;
		}
		if (path.contains("moss")) {
			return 3;
		}
		return 0;
	}

	/**
	 * Vanilla bamboo ids fail the prefix test, so only burnt ids with a nonzero forcedVisual count
	 * here.
	 */
	public static boolean isForcedBurntBlock(String block) {
		return block != null
				&& block.startsWith("burnt:")
				&& forcedVisual(block) != 0;
	}

	/**
	 * True only for the exact burnt:burnt_azalea id, which forcedVisual maps to 0.
	 */
	public static boolean useNativeFoliageColour(String block) {
		return "burnt:burnt_azalea".equals(block);
	}

	/**
	 * Returns 0 for any burnt id containing moss, and returns original for everything else,
	 * including null.
	 */
	public static int adjustBurntShade(String path, int style, int original) {
		return path != null && path.startsWith("burnt:") && path.contains("moss") ? 0 : original;
	}
}
