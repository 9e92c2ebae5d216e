/*
 * Holds fixed block id sets and weighted colour palettes for blocks from other mods whose textures
 * give poor particle colours. The sets are exposed read-only through accessors, and TINTED is
 * built once from FLOWER and GENERIC_LEAF during class initialisation. pickSpecialPetal and
 * pickDragonGrass match an id, then draw from a palette through weighted, which pairs each colour
 * with an integer weight. Both pickers return a 24-bit 0xRRGGBB value, or -1 when the id is not
 * covered.
 */
package dev.elrevel;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.RandomSource;

/**
 * Curated flora palettes and id sets for cross-mod blocks whose textures
 * sample poorly, so a known palette is used instead.
 */
public final class FloraPaletteMappings {
    private FloraPaletteMappings() {
    }

    /**
     * Set.of rejects duplicate entries and nulls by throwing during class initialisation, so
     * adding an id twice here, or in any set below, breaks the whole class.
     */
    private static final Set<String> FLOWER = Set.of(
            // Windswept
            "windswept:lavender_thatch",
            "windswept:lavender_thatch_slab",
            "windswept:lavender_thatch_stairs",
            "windswept:lavender_bale"
    );
    /**
     * Its last nine ids also appear in DIRECT_TINT_GRASS; removing one here leaves useDirectTint
     * unchanged.
     */
    private static final Set<String> GRASS = Set.of(
            "spawn:summer_dragon_reeds",
            // Nature's Spirit
            "natures_spirit:xeric_thatch",
            "natures_spirit:xeric_thatch_slab",
            "natures_spirit:xeric_thatch_stairs",
            "natures_spirit:xeric_thatch_carpet",
            "natures_spirit:coconut_thatch",
            "natures_spirit:coconut_thatch_slab",
            "natures_spirit:coconut_thatch_stairs",
            "natures_spirit:coconut_thatch_carpet",
            "natures_spirit:evergreen_thatch",
            "natures_spirit:evergreen_thatch_slab",
            "natures_spirit:evergreen_thatch_stairs",
            "natures_spirit:evergreen_thatch_carpet",
            // No Man's Land
            "nomansland:thatch",
            "nomansland:thatch_slab",
            "nomansland:thatch_stairs",
            "nomansland:straw_bed",
            // RegionsUnexplored
            "regions_unexplored:argillite_grass_block",
            "regions_unexplored:silt_grass_block",
            "regions_unexplored:chalk_grass_block",
            "regions_unexplored:peat_grass_block",
            "regions_unexplored:alpha_grass_block",
            "regions_unexplored:deepslate_viridescent_nylium",
            "regions_unexplored:viridescent_nylium",
            "regions_unexplored:deepslate_grass_block",
            "regions_unexplored:stone_grass_block"
    );
    private static final Set<String> MOSS = Set.of(
            "biomesoplenty:mossy_black_sand",
            "biomesoplenty:algal_end_stone",
            "regions_unexplored:prismoss",
            "regions_unexplored:deepslate_prismoss"
    );
    private static final Set<String> HEAVY_GRASS = Set.of(
            "biomesoplenty:hanging_cobweb",
            "biomesoplenty:webbing",
            "biomesoplenty:spider_egg"
    );
    private static final Set<String> GENERIC_LEAF = Set.of(
      "natures_spirit:saxaul_sapling"
    );
    /**
     * The only set useDirectTint consults.
     */
    private static final Set<String> DIRECT_TINT_GRASS = Set.of(
            "regions_unexplored:argillite_grass_block",
            "regions_unexplored:silt_grass_block",
            "regions_unexplored:chalk_grass_block",
            "regions_unexplored:peat_grass_block",
            "regions_unexplored:alpha_grass_block",
            "regions_unexplored:deepslate_viridescent_nylium",
            "regions_unexplored:viridescent_nylium",
            "regions_unexplored:deepslate_grass_block",
            "regions_unexplored:stone_grass_block"
    );

    private static final Set<String> FORCE_VANILLA = Set.of(
    );
    /**
     * Every id here also sits in GRASS, MOSS or HEAVY_GRASS.
     */
    private static final Set<String> RECLASSIFIED = Set.of(
            "spawn:summer_dragon_reeds",
            "regions_unexplored:prismoss",
            "regions_unexplored:deepslate_prismoss",
            "biomesoplenty:hanging_cobweb",
            "biomesoplenty:webbing",
            "biomesoplenty:spider_egg"
    );
    /** {@link #FLOWER} plus {@link #GENERIC_LEAF}. */
    private static final Set<String> TINTED;
    static {
        // Static initialisers run in textual order, so this block must stay below FLOWER and
        // GENERIC_LEAF or it would copy null sets; Set.copyOf makes the result unmodifiable.
        HashSet<String> t = new HashSet<>(FLOWER);
        t.addAll(GENERIC_LEAF);
        TINTED = Set.copyOf(t);
    }

    /**
     * Each palette pairs with the weights array that follows it: weighted reads weights[i] for
     * every colour index, so a weights array shorter than its palette throws, and a longer one
     * inflates the total with draws that land on the last colour.
     */
    private static final int[] LAVENDER = {
            rgb(118, 69, 163),
            rgb(152, 79, 247),
            rgb(175, 114, 255),
            rgb(188, 109, 248)
    };
    /**
     * Weights total 89, so the first colour is drawn 39 times in 89.
     */
    private static final int[] LAVENDER_W = {39, 23, 19, 8};
    
    private static final int[] DRAGON_GRASS = {
            rgb(93, 114, 41),
            rgb(74, 98, 32),
            rgb(75, 85, 26),
            rgb(63, 68, 15),
            rgb(112, 121, 46)
    };
    /**
     * Weights total 181.
     */
    private static final int[] DRAGON_GRASS_W = {74, 38, 35, 19, 15};

    private static final int[] WINTER_DRAGON_PETAL = {
            rgb(64, 127, 190),
            rgb(54, 165, 206),
            rgb(53, 88, 147),
            rgb(172, 187, 205)
    };
    /**
     * Weights total 43.
     */
    private static final int[] WINTER_DRAGON_PETAL_W = {18, 17, 4, 4};

    private static final int[] SUMMER_DRAGON_PETAL = {
            rgb(70, 21, 41),
            rgb(85,  0, 34),
            rgb(110, 0, 64),
            rgb(132, 1, 106),
            rgb(189, 136, 13),
            rgb(229, 202, 46)
    };
    /**
     * Weights total 72.
     */
    private static final int[] SUMMER_DRAGON_PETAL_W = {6, 18, 16, 20, 8, 4};
    
    /** Lavender thatch blocks. */
    public static Set<String> flowers() { return FLOWER; }

    /** Thatch, dragon reeds and grass blocks. */
    public static Set<String> grass() { return GRASS; }

    /** Moss-covered blocks. */
    public static Set<String> moss() { return MOSS; }

    /** Webbing blocks. */
    public static Set<String> heavyGrass() { return HEAVY_GRASS; }

    /** Blocks sampled like generic leaves. */
    public static Set<String> genericLeaf() { return GENERIC_LEAF; }

    /** The set the tinted-leaf pass recolours: {@link #FLOWER} plus {@link #GENERIC_LEAF}. */
    public static Set<String> tintedLeaf() { return TINTED; }

    /** Classified but deliberately left on the vanilla path. */
    public static Set<String> forceVanilla() { return FORCE_VANILLA; }

    /** Ids moved to a different classification. */
    public static Set<String> reclassified() { return RECLASSIFIED; }
    
    /** Grass blocks that take the live block tint directly. */
    public static boolean useDirectTint(String id) {
        // Exact string match against full namespaced ids.
        return DIRECT_TINT_GRASS.contains(id);
    }

    /** A curated petal colour as 0xRRGGBB, or -1 when the block is not one we cover. */
    public static int pickSpecialPetal(String id, RandomSource rng) {
        // The guard is required because sets from Set.of throw NullPointerException on
        // contains(null).
        if (id == null) return -1;
        // FLOWER is tested first, so a lavender id never reaches the dragon-reed checks.
        if (FLOWER.contains(id))                return weighted(LAVENDER,  LAVENDER_W,  rng);
        if ("spawn:winter_dragon_reeds".equals(id)) return weighted(WINTER_DRAGON_PETAL, WINTER_DRAGON_PETAL_W, rng);
        if ("spawn:summer_dragon_reeds".equals(id)) return weighted(SUMMER_DRAGON_PETAL, SUMMER_DRAGON_PETAL_W, rng);
        return -1;
    }

    /** A dragon-reed stem colour, or -1 for anything else. */
    public static int pickDragonGrass(String id, RandomSource rng) {
        // A null id needs no guard here, since a string literal's equals(null) is false.
        if (!"spawn:winter_dragon_reeds".equals(id)
         && !"spawn:summer_dragon_reeds".equals(id)) return -1;
        return weighted(DRAGON_GRASS, DRAGON_GRASS_W, rng);
    }

    /** Weighted pick across a small palette. */
    private static int weighted(int[] colours, int[] weights, RandomSource rng) {
        // The weights must sum to a positive value, as nextInt needs a positive bound.
        int total = 0;
        for (int w : weights) total += w;
        // roll lands in 0 to total-1; subtracting weights in turn finds its bucket: with weights
        // {39, 23, 19, 8}, roll 45 leaves 6 after the first and -17 after the second, giving index
        // 1.
        int roll = rng.nextInt(total);
        for (int i = 0; i < colours.length; i++) {
            roll -= weights[i];
            if (roll < 0) return colours[i];
        }
        // Reached only when the weights array outruns the palette, as the roll is always below the
        // total.
        return colours[colours.length - 1];
    }

    private static int rgb(int r, int g, int b) {
        // Masks each component to 8 bits, so the result always lies in 0 to 0xFFFFFF and never
        // clashes with the -1 "not covered" value.
        return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
}
