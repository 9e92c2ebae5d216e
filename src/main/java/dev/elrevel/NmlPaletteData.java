/*
 * Holds fixed colour palettes for No Man's Land plants, each paired with a table of integer
 * weights, and hands out one 0xRRGGBB entry per call through CrossModPaletteData's weighted
 * picker. The rose vine, beach grass and frosted grass pickers serve FloraColourSampler's own
 * branches; pick selects a palette by block id and returns -1 when the id is not covered.
 */
package dev.elrevel;

import net.minecraft.util.RandomSource;

public final class NmlPaletteData {
    private NmlPaletteData() {
    }

    /**
     * Each palette array is read together with the array of the same name ending in _W, index by
     * index, so both must keep the same length and order.
     */
    private static final int[] ROSE_VINE_PETAL = {0xC8243A, 0xA51C30, 0xE04A5C, 0x7E1424, 0xF07A86};
    /**
     * Weights total 84 and fall from first to last, so 0xC8243A carries the largest weight (30 of
     * 84) and 0xF07A86 the smallest (6 of 84).
     */
    private static final int[] ROSE_VINE_PETAL_W = {30, 22, 16, 10, 6};

    private static final int[] ROSE_VINE_GREEN = {0x3E6B2A, 0x4F8233, 0x2F5220, 0x62953E};
    /**
     * Four entries, one fewer than the petal table. The two rose-vine tables are separate arrays,
     * so each may change length on its own as long as it still matches its own _W array. Weights
     * total 83.
     */
    private static final int[] ROSE_VINE_GREEN_W = {34, 26, 14, 9};

    /** Sandy, sun-bleached blades for beach and oat grasses. */
    private static final int[] BEACH = {0xC9B77A, 0xB5A265, 0xD8C98F, 0x9E8D52, 0xA9B067};
    /**
     * Weights total 92, the largest total in the file. The beach ids in pick reuse this table
     * through pickBeach.
     */
    private static final int[] BEACH_W = {32, 24, 18, 10, 8};

    private static final int[] FROST = {0xDCEBF2, 0xB9D3DF, 0x9DBBC9, 0x7FA3A8, 0xF4FAFC};
    /**
     * Weights total 88. No case in pick reads this table, so only pickFrost hands it out.
     */
    private static final int[] FROST_W = {30, 24, 16, 10, 8};

    private static final int[] MEADOW_GREEN = {0x5E8C31, 0x4C7A28, 0x70A03B, 0x3F6321};
    /**
     * Weights total 82. Four ids in pick share this one table.
     */
    private static final int[] MEADOW_GREEN_W = {30, 26, 16, 10};

    private static final int[] DRY_GRASS = {0xB39657, 0x9C8048, 0xC9AE6C, 0x866B3A};
    private static final int[] DRY_GRASS_W = {30, 24, 16, 10};

    private static final int[] WETLAND_GREEN = {0x5B7F3A, 0x6E8F45, 0x4A6A2F, 0x8A7A4A};
    /**
     * Weights total 80. The last entry, 0x8A7A4A, has red (0x8A) above green (0x7A) and gets the
     * smallest weight, 8 of 80.
     */
    private static final int[] WETLAND_GREEN_W = {30, 24, 18, 8};

    private static final int[] CACTUS = {0x5A8A3C, 0x4B7633, 0x6C9E46, 0xD9C36A};
    /**
     * The last entry, 0xD9C36A, has weight 4 of a total of 80, which is 5 percent of the weight.
     */
    private static final int[] CACTUS_W = {34, 26, 16, 4};

    private static final int[] BEARD_MOSS = {0x8C9A6B, 0x7A8A5C, 0xA3AE84, 0x66744C};
    private static final int[] BEARD_MOSS_W = {30, 24, 16, 10};

    private static final int[] LAVENDER = {0x8E6BBF, 0x7A58A8, 0xA688D0, 0x5E7A4A};
    /**
     * The last entry, 0x5E7A4A, has green as its highest channel, unlike the three before it, and
     * has weight 12 of 82.
     */
    private static final int[] LAVENDER_W = {30, 24, 16, 12};

    private static final int[] PURPLE_PETAL = {0x6A3FA0, 0x54308A, 0x8158B8, 0x3E2470};
    /**
     * The six petal tables from here through WHITE_PETAL all use the weights 30, 24, 16, 8 (total
     * 78) and differ only in their colours.
     */
    private static final int[] PURPLE_PETAL_W = {30, 24, 16, 8};

    private static final int[] RED_PETAL = {0xC23A2E, 0xA02C24, 0xDA5A44, 0x7C2019};
    private static final int[] RED_PETAL_W = {30, 24, 16, 8};

    private static final int[] PINK_PETAL = {0xE07AA8, 0xC9628F, 0xF0A0C2, 0xA84C74};
    private static final int[] PINK_PETAL_W = {30, 24, 16, 8};

    private static final int[] BLUE_PETAL = {0x4A6FD0, 0x3A58B0, 0x6E8EE0, 0x2C4488};
    private static final int[] BLUE_PETAL_W = {30, 24, 16, 8};

    private static final int[] YELLOW_PETAL = {0xE8C83A, 0xD1AE2A, 0xF4DC6A, 0xB08E1E};
    private static final int[] YELLOW_PETAL_W = {30, 24, 16, 8};

    private static final int[] WHITE_PETAL = {0xF2F0E8, 0xDCD8CC, 0xFFFFFF, 0xC4C0B0};
    private static final int[] WHITE_PETAL_W = {30, 24, 16, 8};

    private static final int[] RAFFLESIA = {0xA8322A, 0x8A241E, 0xD8C4A0, 0xC24A38};
    private static final int[] RAFFLESIA_W = {30, 24, 14, 12};

    private static final int[] SUCCULENT = {0x7FA68A, 0x6A9277, 0x94B89C, 0xC07A8A};
    /**
     * Weights total 76, the smallest total in the file. The last entry, 0xC07A8A, has red as its
     * highest channel and weight 6.
     */
    private static final int[] SUCCULENT_W = {30, 24, 16, 6};

    private static final int[] MINT = {0x4FA35A, 0x3E8C4A, 0x66B870, 0x2F6E39};
    private static final int[] MINT_W = {30, 24, 16, 10};

    private static final int[] DUCKWEED = {0x5E9E2E, 0x4C8A24, 0x74B43C, 0x3A6E1C};
    private static final int[] DUCKWEED_W = {30, 24, 16, 10};

    private static final int[] CAVE_GREEN = {0x4E6B4A, 0x3F5A3C, 0x607E5A, 0x6E6A8A};
    /**
     * The last entry, 0x6E6A8A, has blue as its highest channel and weight 8 of 78.
     */
    private static final int[] CAVE_GREEN_W = {30, 24, 16, 8};

    /**
     * Each of the four public pickers passes one fixed pair of tables, together with the caller's
     * source, straight to the weighted picker.
     */
    public static int pickRoseVinePetal(RandomSource source) {
        return CrossModPaletteData.weighted(ROSE_VINE_PETAL, ROSE_VINE_PETAL_W, source);
    }

    public static int pickRoseVineGreen(RandomSource source) {
        return CrossModPaletteData.weighted(ROSE_VINE_GREEN, ROSE_VINE_GREEN_W, source);
    }

    public static int pickBeach(RandomSource source) {
        return CrossModPaletteData.weighted(BEACH, BEACH_W, source);
    }

    public static int pickFrost(RandomSource source) {
        return CrossModPaletteData.weighted(FROST, FROST_W, source);
    }

    /**
     * Unknown or null ids give -1, which no packed colour can equal, so callers must test for it
     * before using the result.
     */
    public static int pick(String id, RandomSource source) {
        // The prefix test runs first, so a null id never reaches substring. For nomansland:reeds
        // the 11-character prefix is cut off and reeds is switched on.
        if (id == null || !id.startsWith("nomansland:")) return -1;
        // A String switch matches the whole path exactly and by case, so nomansland:Reeds, or a
        // path with extra text after reeds, falls to default.
        return switch (id.substring("nomansland:".length())) {
            // A new id joins a palette by adding it to one case label. Java rejects a label that
            // appears twice, so each id can map to only one table.
            case "grass_sprouts", "clover_patch", "fiddlehead", "ground_ivy" ->
                    CrossModPaletteData.weighted(MEADOW_GREEN, MEADOW_GREEN_W, source);
            // This goes through pickBeach, so beach grass from pick and from pickBeach draw from
            // the same BEACH table.
            case "short_beachgrass", "tall_beachgrass" -> pickBeach(source);
            case "dried_grass" -> CrossModPaletteData.weighted(DRY_GRASS, DRY_GRASS_W, source);
            case "reeds", "cattail", "pickleweed" -> CrossModPaletteData.weighted(WETLAND_GREEN, WETLAND_GREEN_W, source);
            case "barrel_cactus" -> CrossModPaletteData.weighted(CACTUS, CACTUS_W, source);
            case "beard_moss", "beard_moss_plant" -> CrossModPaletteData.weighted(BEARD_MOSS, BEARD_MOSS_W, source);
            case "lavender_bush" -> CrossModPaletteData.weighted(LAVENDER, LAVENDER_W, source);
            case "aconite", "autumn_crocus", "violet_flowerbed", "thistle" ->
                    CrossModPaletteData.weighted(PURPLE_PETAL, PURPLE_PETAL_W, source);
            case "red_lupine", "red_flowerbed" -> CrossModPaletteData.weighted(RED_PETAL, RED_PETAL_W, source);
            case "pink_lupine", "cave_orchid" -> CrossModPaletteData.weighted(PINK_PETAL, PINK_PETAL_W, source);
            case "blue_lupine", "blue_flowerbed" -> CrossModPaletteData.weighted(BLUE_PETAL, BLUE_PETAL_W, source);
            case "yellow_lupine", "yellow_flowerbed" -> CrossModPaletteData.weighted(YELLOW_PETAL, YELLOW_PETAL_W, source);
            case "white_flowerbed", "starflower" -> CrossModPaletteData.weighted(WHITE_PETAL, WHITE_PETAL_W, source);
            case "rafflesia" -> CrossModPaletteData.weighted(RAFFLESIA, RAFFLESIA_W, source);
            case "succulent" -> CrossModPaletteData.weighted(SUCCULENT, SUCCULENT_W, source);
            case "wild_mint" -> CrossModPaletteData.weighted(MINT, MINT_W, source);
            case "duckweed", "water_mosaic" -> CrossModPaletteData.weighted(DUCKWEED, DUCKWEED_W, source);
            case "cave_weeds" -> CrossModPaletteData.weighted(CAVE_GREEN, CAVE_GREEN_W, source);
            // No case reads FROST, ROSE_VINE_PETAL or ROSE_VINE_GREEN, so those colours come only
            // from the public pickers.
            default -> -1;
        };
    }
}
