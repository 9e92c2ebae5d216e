/*
 * Holds fixed colour palettes for particle effects tied to other mods' blocks, each paired with a
 * table of integer weights, and hands out one entry per call. Every public pick method passes its
 * palette and weights to a shared weighted picker that draws from the caller's RandomSource.
 * Colours are packed as 0xRRGGBB ints by rgb when the static arrays are built. The fallen-leaves
 * picker selects a palette by block id and returns -1 when none matches. The snowbelle picker
 * builds a two-colour pair from the id suffix and weights it with a fixed split.
 */
package dev.elrevel;

import net.minecraft.util.RandomSource;

public final class CrossModPaletteData {
    /**
     * Never instantiated; everything here is static.
     */
    private CrossModPaletteData() {
    }

    /**
     * Each palette array is read together with the array of the same name ending in _W, index by
     * index, so both must keep the same length and order.
     */
    private static final int[] NIGHTSHADE = {
        rgb(0x27, 0x70, 0x36), rgb(0x3c, 0x8d, 0x5a), rgb(0x94, 0xaa, 0xff),
        rgb(0x23, 0x52, 0x2c), rgb(0xd5, 0xf7, 0xff), rgb(0x48, 0x6a, 0xe8),
        rgb(0x31, 0xb7, 0x4d), rgb(0x58, 0x8e, 0xfc), rgb(0x5b, 0xc7, 0xd5)
    };
    /**
     * These weights sum to 85, so weighted rolls 0 to 84: rolls 0 to 15 give the first colour, 16
     * to 28 the second, and so on.
     */
    private static final int[] NIGHTSHADE_W = {16, 13, 12, 10, 9, 8, 8, 6, 3};

    private static final int[] WREATH_WINTER_RED = {
        rgb(0xa5, 0x14, 0x1b), rgb(0x66, 0x11, 0x15), rgb(0xea, 0x2b, 0x1c),
        rgb(0xd1, 0x69, 0x59), rgb(0xfc, 0x47, 0x4c), rgb(0xe8, 0xa3, 0x98)
    };
    private static final int[] WREATH_WINTER_RED_W = {17, 8, 7, 7, 4, 4};

    private static final int[] WREATH_AUTUMN_BROWN = {
        rgb(0x79, 0x47, 0x28), rgb(0x4a, 0x37, 0x2d), rgb(0x85, 0x5d, 0x46),
        rgb(0xac, 0x74, 0x52), rgb(0xcb, 0x8d, 0x67), rgb(0x65, 0x33, 0x25),
        rgb(0x9d, 0x64, 0x4f), rgb(0x78, 0x3e, 0x28)
    };
    private static final int[] WREATH_AUTUMN_BROWN_W = {31, 16, 14, 9, 8, 3, 2, 1};

    private static final int[] WINTER_REED_GRASS = {
        rgb(0x5d, 0x72, 0x29), rgb(0x4a, 0x62, 0x20), rgb(0x4b, 0x55, 0x1a),
        rgb(0x3f, 0x44, 0x0f), rgb(0x70, 0x79, 0x2e)
    };
    private static final int[] WINTER_REED_GRASS_W = {74, 38, 35, 19, 15};

    private static final int[] WINTER_REED_LEAF = {
        rgb(0x40, 0x7f, 0xbe), rgb(0x36, 0xa5, 0xce), rgb(0x35, 0x58, 0x93),
        rgb(0xac, 0xbb, 0xcd)
    };
    private static final int[] WINTER_REED_LEAF_W = {18, 17, 4, 4};

    private static final int[] RED_ALGAE_BLOCK = {
        rgb(0x5f, 0x37, 0x24), rgb(0x6a, 0x43, 0x2a), rgb(0x54, 0x31, 0x25),
        rgb(0x69, 0x4b, 0x24), rgb(0x4b, 0x29, 0x20), rgb(0x7c, 0x4e, 0x39)
    };
    private static final int[] RED_ALGAE_BLOCK_W = {91, 55, 54, 29, 15, 12};

    private static final int[] GLOWING_MOSS_BLOCK = {
        rgb(0x20, 0x48, 0x66), rgb(0x2b, 0x60, 0x7b), rgb(0x25, 0x51, 0x73),
        rgb(0x27, 0x66, 0x8c), rgb(0x1f, 0x71, 0xa0), rgb(0x28, 0x42, 0x5b),
        rgb(0x40, 0x8a, 0xda), rgb(0x72, 0xa9, 0xdd)
    };
    private static final int[] GLOWING_MOSS_BLOCK_W = {68, 66, 43, 30, 23, 18, 6, 2};

    private static final int[] ALGAL_END_STONE_MOSS = {
        rgb(0xa5, 0x76, 0x2a), rgb(0xbf, 0x8f, 0x43), rgb(0xd8, 0xa2, 0x4c),
        rgb(0xea, 0xb3, 0x5d)
    };
    private static final int[] ALGAL_END_STONE_MOSS_W = {64, 54, 20, 7};

    /**
     * These entries are plain integers rather than packed colours, so they go through
     * weightedValue; their weights sum to 256.
     */
    private static final int[] MOSSY_BLACK_SAND_MASK = {
        108, 131, 145, 118, 160, 184
    };
    private static final int[] MOSSY_BLACK_SAND_MASK_W = {82, 64, 54, 29, 20, 7};

    private static final int[] SPIDER_WEB = {
        rgb(0xea, 0xe7, 0xe2), rgb(0xff, 0xff, 0xff), rgb(0xd5, 0xd0, 0xbe),
        rgb(0xbc, 0xc1, 0xc1), rgb(0x9c, 0xa6, 0xaa), rgb(0xd7, 0xd7, 0xd7)
    };
    /**
     * Weights need not be sorted; each entry's chance is its weight over the total, whatever its
     * position.
     */
    private static final int[] SPIDER_WEB_W = {37, 20, 8, 42, 17, 14};

    private static final int[] PURPLE_CONEFLOWER = {
        rgb(0x8e, 0x73, 0xe4), rgb(0x73, 0x74, 0xe4), rgb(0xaa, 0x7e, 0xd9),
        rgb(0x84, 0x55, 0xd7), rgb(0x91, 0x55, 0xb1), rgb(0x78, 0x4a, 0xbc),
        rgb(0xa2, 0x62, 0xca), rgb(0x5b, 0x4a, 0xbc)
    };
    private static final int[] PURPLE_CONEFLOWER_W = {24, 18, 12, 10, 8, 6, 4, 4};

    private static final int[] ORANGE_CONEFLOWER = {
        rgb(0xe1, 0x4b, 0x3a), rgb(0xea, 0x69, 0x31), rgb(0xea, 0xa7, 0x31),
        rgb(0xb5, 0x4a, 0x29), rgb(0xd6, 0x5c, 0x27), rgb(0xcd, 0x40, 0x30),
        rgb(0xd6, 0x96, 0x27), rgb(0xb5, 0x79, 0x29), rgb(0xae, 0x34, 0x30),
        rgb(0x8c, 0x39, 0x20), rgb(0x9e, 0x3d, 0x1f), rgb(0x9e, 0x67, 0x1f)
    };
    private static final int[] ORANGE_CONEFLOWER_W = {26, 16, 14, 10, 8, 8, 6, 5, 4, 2, 2, 1};

    private static final int[] KUBE_RED_FALLEN = {
        rgb(0x89, 0x3c, 0x30), rgb(0x76, 0x32, 0x2b), rgb(0x63, 0x2c, 0x29),
        rgb(0xa2, 0x44, 0x38), rgb(0x4c, 0x25, 0x28)
    };
    private static final int[] KUBE_RED_FALLEN_W = {18, 12, 11, 9, 6};

    private static final int[] KUBE_YELLOW_FALLEN = {
        rgb(0xac, 0x82, 0x2f), rgb(0x84, 0x5e, 0x2a), rgb(0x9b, 0x6e, 0x2e),
        rgb(0xc0, 0x98, 0x43)
    };
    private static final int[] KUBE_YELLOW_FALLEN_W = {18, 17, 12, 9};

    private static final int[] KUBE_AUTUMNAL_FALLEN = {
        rgb(0x85, 0x52, 0x2c), rgb(0x6d, 0x3f, 0x27), rgb(0x67, 0x3c, 0x26),
        rgb(0x9c, 0x63, 0x2e), rgb(0x5b, 0x39, 0x25)
    };
    private static final int[] KUBE_AUTUMNAL_FALLEN_W = {18, 12, 11, 9, 6};

    private static final int[] AZOLLA = {
        rgb(0x50, 0x76, 0x24), rgb(0x4c, 0x65, 0x24), rgb(0x3d, 0x51, 0x1c),
        rgb(0x61, 0x8a, 0x33), rgb(0x5b, 0x3a, 0x2d), rgb(0x7b, 0x47, 0x33),
        rgb(0x30, 0x47, 0x10), rgb(0x3c, 0x54, 0x1a), rgb(0x44, 0x60, 0x1d)
    };
    private static final int[] AZOLLA_W = {56, 47, 33, 21, 21, 8, 6, 1, 1};

    private static final int[] DUSKTRAP_PETAL = {
        rgb(0xb5, 0x97, 0xac), rgb(0x8c, 0xf5, 0xcb), rgb(0x7b, 0xd4, 0xc7)
    };
    private static final int[] DUSKTRAP_PETAL_W = {16, 9, 18};

    private static final int[] SNOWBELLE_STEM = {
        rgb(0x28, 0x8f, 0x3b), rgb(0x2a, 0x70, 0x3e), rgb(0x25, 0x5a, 0x34),
        rgb(0x20, 0x46, 0x31), rgb(0x23, 0x4d, 0x36)
    };
    private static final int[] SNOWBELLE_STEM_W = {29, 17, 12, 10, 5};

    private static final int[] ORIGIN_GRASS = {
        rgb(0x77, 0xb7, 0x4d), rgb(0x67, 0xa7, 0x3d), rgb(0x68, 0xa8, 0x3e),
        rgb(0x6f, 0xaf, 0x45), rgb(0x6a, 0xaa, 0x40), rgb(0x72, 0xb2, 0x48),
        rgb(0x61, 0xa1, 0x37), rgb(0x5f, 0x9f, 0x35), rgb(0x5d, 0x9d, 0x33),
        rgb(0x64, 0xa4, 0x3a), rgb(0x63, 0xa3, 0x39), rgb(0x74, 0xb4, 0x4a),
        rgb(0x6c, 0xac, 0x42), rgb(0x6d, 0xad, 0x43), rgb(0x75, 0xb5, 0x4b),
        rgb(0x79, 0xb9, 0x4f), rgb(0x70, 0xb0, 0x46), rgb(0x97, 0xc6, 0x67),
        rgb(0x71, 0xb1, 0x47), rgb(0x69, 0xa9, 0x3f), rgb(0x87, 0xc7, 0x5d),
        rgb(0x60, 0xa0, 0x36), rgb(0x62, 0xa2, 0x38), rgb(0x6b, 0xab, 0x41),
        rgb(0x92, 0xc1, 0x62), rgb(0x65, 0xa5, 0x3b), rgb(0x96, 0xc5, 0x66),
        rgb(0x5e, 0x9e, 0x34), rgb(0x6e, 0xae, 0x44), rgb(0x9d, 0xcc, 0x6d),
        rgb(0x7d, 0xac, 0x4d), rgb(0xad, 0xdc, 0x7d), rgb(0x73, 0xb3, 0x49),
        rgb(0x66, 0xa6, 0x3c), rgb(0x7e, 0xbe, 0x54), rgb(0x76, 0xb6, 0x4c),
        rgb(0x93, 0xc2, 0x63), rgb(0x8d, 0xbc, 0x5d), rgb(0xa0, 0xcf, 0x70),
        rgb(0x8f, 0xbe, 0x5f), rgb(0x94, 0xc3, 0x64), rgb(0x59, 0x99, 0x2f),
        rgb(0x8a, 0xb9, 0x5a), rgb(0x90, 0xbf, 0x60), rgb(0x56, 0x96, 0x2c),
        rgb(0x98, 0xc7, 0x68), rgb(0xa4, 0xd3, 0x74), rgb(0x91, 0xc0, 0x61),
        rgb(0x95, 0xc4, 0x65), rgb(0x78, 0xb8, 0x4e), rgb(0x58, 0x98, 0x2e),
        rgb(0x85, 0xb4, 0x55), rgb(0x86, 0xb5, 0x56), rgb(0x87, 0xb6, 0x57),
        rgb(0x5c, 0x9c, 0x32), rgb(0x84, 0xc4, 0x5a), rgb(0x89, 0xc9, 0x5f),
        rgb(0x7b, 0xbb, 0x51), rgb(0xaa, 0xd9, 0x7a), rgb(0x5b, 0x9b, 0x31),
        rgb(0x8b, 0xba, 0x5b), rgb(0x50, 0x90, 0x26), rgb(0x81, 0xb0, 0x51),
        rgb(0x83, 0xb2, 0x53), rgb(0x7f, 0xbf, 0x55), rgb(0x57, 0x97, 0x2d),
        rgb(0x82, 0xc2, 0x58), rgb(0x72, 0xa1, 0x42), rgb(0x55, 0x95, 0x2b),
        rgb(0x9f, 0xce, 0x6f), rgb(0x79, 0xa8, 0x49), rgb(0xa1, 0xd0, 0x71),
        rgb(0x82, 0xb1, 0x52), rgb(0x88, 0xb7, 0x58), rgb(0x5a, 0x9a, 0x30),
        rgb(0x89, 0xb8, 0x59), rgb(0x80, 0xc0, 0x56), rgb(0xa9, 0xd8, 0x79)
    };
    /**
     * One weight per ORIGIN_GRASS entry in the same order; when adding or removing a colour, edit
     * the matching position here too.
     */
    private static final int[] ORIGIN_GRASS_W = {11, 9, 8, 7, 7, 7, 7, 6, 6,
        6, 6, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4,
        4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3,
        3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
        2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1};

    public static int pickNightshade(RandomSource source) {
        return weighted(NIGHTSHADE, NIGHTSHADE_W, source);
    }

    public static int pickWreathWinterRed(RandomSource source) {
        return weighted(WREATH_WINTER_RED, WREATH_WINTER_RED_W, source);
    }

    public static int pickWreathAutumnBrown(RandomSource source) {
        return weighted(WREATH_AUTUMN_BROWN, WREATH_AUTUMN_BROWN_W, source);
    }

    public static int pickWinterReedGrass(RandomSource source) {
        return weighted(WINTER_REED_GRASS, WINTER_REED_GRASS_W, source);
    }

    public static int pickWinterReedLeaf(RandomSource source) {
        return weighted(WINTER_REED_LEAF, WINTER_REED_LEAF_W, source);
    }

    public static int pickRedAlgaeBlock(RandomSource source) {
        return weighted(RED_ALGAE_BLOCK, RED_ALGAE_BLOCK_W, source);
    }

    public static int pickGlowingMossBlock(RandomSource source) {
        return weighted(GLOWING_MOSS_BLOCK, GLOWING_MOSS_BLOCK_W, source);
    }

    public static int pickOriginGrass(RandomSource source) {
        return weighted(ORIGIN_GRASS, ORIGIN_GRASS_W, source);
    }

    public static int pickAlgalEndStoneMoss(RandomSource source) {
        return weighted(ALGAL_END_STONE_MOSS, ALGAL_END_STONE_MOSS_W, source);
    }

    public static int pickMossyBlackSandMask(RandomSource source) {
        return weightedValue(MOSSY_BLACK_SAND_MASK, MOSSY_BLACK_SAND_MASK_W,
            source);
    }

    public static int pickSpiderWeb(RandomSource source) {
        return weighted(SPIDER_WEB, SPIDER_WEB_W, source);
    }

    public static int pickPurpleConeflower(RandomSource source) {
        return weighted(PURPLE_CONEFLOWER, PURPLE_CONEFLOWER_W, source);
    }

    public static int pickOrangeConeflower(RandomSource source) {
        return weighted(ORANGE_CONEFLOWER, ORANGE_CONEFLOWER_W, source);
    }

    /**
     * Unknown or null ids match none of the three literals and give -1, which no packed colour can
     * equal, so callers must test for it before using the result.
     */
    public static int pickKubeFallenLeaves(String leavesId, RandomSource source) {
        if ("kubejs:red_fallen_leaves".equals(leavesId)) {
            return weighted(KUBE_RED_FALLEN, KUBE_RED_FALLEN_W, source);
        }
        if ("kubejs:yellow_fallen_leaves".equals(leavesId)) {
            return weighted(KUBE_YELLOW_FALLEN, KUBE_YELLOW_FALLEN_W, source);
        }
        if ("kubejs:autumnal_oak_fallen_leaves".equals(leavesId)) {
            return weighted(KUBE_AUTUMNAL_FALLEN, KUBE_AUTUMNAL_FALLEN_W, source);
        }
        return -1;
    }

    public static int pickAzolla(RandomSource source) {
        return weighted(AZOLLA, AZOLLA_W, source);
    }

    public static int pickDusktrapPetal(RandomSource source) {
        return weighted(DUSKTRAP_PETAL, DUSKTRAP_PETAL_W, source);
    }

    public static int pickSnowbelleStem(RandomSource source) {
        return weighted(SNOWBELLE_STEM, SNOWBELLE_STEM_W, source);
    }

    /**
     * id must not be null, since endsWith is called on it; any id matching none of the suffixes
     * falls through to the final default pair.
     */
    public static int pickSnowbelleFlower(String id, RandomSource source) {
        int[] colors;
        // "light_" variants are checked before the colours whose suffix they share
        if (id.endsWith("black_snowbelle")) {
            colors = two(30, 42, 51, 18, 30, 39);
        } else if (id.endsWith("light_blue_snowbelle")) {
            colors = two(117, 204, 228, 111, 183, 214);
        } else if (id.endsWith("blue_snowbelle")) {
            colors = two(59, 144, 235, 52, 117, 216);
        } else if (id.endsWith("brown_snowbelle")) {
            colors = two(126, 73, 49, 118, 49, 46);
        } else if (id.endsWith("cyan_snowbelle")) {
            colors = two(109, 230, 163, 104, 217, 183);
        } else if (id.endsWith("light_gray_snowbelle")) {
            colors = two(218, 218, 218, 167, 189, 203);
        } else if (id.endsWith("gray_snowbelle")) {
            colors = two(143, 154, 165, 99, 126, 147);
        } else if (id.endsWith("green_snowbelle")) {
            colors = two(67, 184, 47, 41, 169, 54);
        } else if (id.endsWith("lime_snowbelle")) {
            colors = two(172, 216, 70, 123, 198, 63);
        } else if (id.endsWith("magenta_snowbelle")) {
            colors = two(181, 59, 235, 144, 52, 216);
        } else if (id.endsWith("orange_snowbelle")) {
            colors = two(235, 141, 59, 216, 113, 52);
        } else if (id.endsWith("pink_snowbelle")) {
            colors = two(214, 112, 207, 192, 106, 200);
        } else if (id.endsWith("purple_snowbelle")) {
            colors = two(128, 69, 211, 129, 64, 196);
        } else if (id.endsWith("red_snowbelle")) {
            colors = two(228, 55, 55, 211, 49, 83);
        } else if (id.endsWith("white_snowbelle")) {
            colors = two(255, 255, 255, 217, 232, 239);
        } else {
            // Default pair for ids ending in none of the listed colour suffixes.
            colors = two(235, 211, 59, 216, 171, 52);
        }
        // first colour with weight 28 of 52, second with the rest
        return colors[source.nextInt(52) < 28 ? 0 : 1];
    }

    /**
     * Packs two colours into a two-element array; index 0 is the one favoured by the 28-of-52 draw
     * below.
     */
    private static int[] two(int r1, int g1, int b1, int r2, int g2, int b2) {
        return new int[] {rgb(r1, g1, b1), rgb(r2, g2, b2)};
    }

    // Picks an entry with probability proportional to its weight.
    static int weighted(int[] colors, int[] weights, RandomSource source) {
        // The total is recomputed on every call; it must be positive, since it becomes the bound
        // passed to nextInt.
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        int roll = source.nextInt(total);
        // Subtracting each weight in turn walks the cumulative ranges; with weights {16, 13} a
        // roll of 20 becomes 4 after the first and -9 after the second, so index 1 is returned.
        for (int index = 0; index < colors.length; index++) {
            roll -= weights[index];
            if (roll < 0) {
                return colors[index];
            }
        }
        // Reached only if the rolls were not used up by the colour entries, as when the weights
        // array is longer than the palette; the last entry is then returned.
        return colors[colors.length - 1];
    }

    /**
     * Same cumulative walk as weighted, used for the mask table whose entries are plain values
     * rather than packed colours.
     */
    private static int weightedValue(int[] colors, int[] weights,
        RandomSource source) {
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        int roll = source.nextInt(total);
        for (int index = 0; index < colors.length; index++) {
            roll -= weights[index];
            if (roll < 0) {
                return colors[index];
            }
        }
        return colors[colors.length - 1];
    }

    /**
     * Each component is expected in 0 to 255; a larger value would spill into the next channel,
     * e.g. rgb(0x27, 0x70, 0x36) gives 0x277036.
     */
    private static int rgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }
}
