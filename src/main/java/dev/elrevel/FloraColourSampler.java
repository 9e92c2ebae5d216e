/*
 * Picks a particle colour for a block as a four-entry array of alpha, red, green and blue, each 0
 * to 255. The four-argument sample walks a fixed chain: compat hooks, hardcoded sapling palettes,
 * per-id curated palettes chosen by particle style, then a fallback that takes a curated or random
 * texture pixel and multiplies in the live block tint. The first branch that yields a colour
 * returns, so the order of the checks sets precedence. Random choices draw from level.random, and
 * the live tint comes from the client's block colour registry at tint index 0.
 */
package dev.elrevel;

import dev.elrevel.bountiful.BfAdjustments;
import dev.elrevel.bountiful.BountifulParticles;
import dev.elrevel.herbal.HerbalPalette;

import games.enchanted.blockplaceparticles.util.ColourUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no state: every call builds and returns a fresh array, so callers may modify the result.
 */
public final class FloraColourSampler {

    // Particle style identifiers. A style tells us which part of the block we
    // want, which is information the source pixel alone cannot carry.
    public static final int STYLE_DEFAULT   = 0;   // untinted pixel
    public static final int STYLE_HEAVY     = 1;   // webbing / heavy burst
    public static final int STYLE_LARGE_STICK = 2;   // large stick burst
    public static final int STYLE_PETAL     = 3;   // flowering layer
    public static final int STYLE_GRASS     = 4;   // short grass layer
    public static final int STYLE_MOSS      = 5;   // moss overlay / mossy covering
    public static final int STYLE_EXACT_TEXTURE = 6;  // full texture sample, no damping
    public static final int STYLE_PIXEL = 7;  // vanilla pixel, unless a curated mapping exists

    /**
     * Packed ARGB values where repeats act as weights: nextInt(20) gives the first value 9 times
     * in 20, the second 9 in 20, and each of the last two 1 in 20.
     */
    private static final int[] BAMBOO = {0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF4D7D03, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF487108, 0xFF3D5F0A, 0xFF548413};
    /**
     * Same repeat-as-weight scheme: with 7 entries, the first value is picked 4 in 7, the second 2
     * in 7 and the last 1 in 7.
     */
    private static final int[] SUGAR_CANE = {0xFFA3D26F, 0xFFA3D26F, 0xFFA3D26F, 0xFFA3D26F, 0xFF83A959, 0xFF83A959, 0xFFC6FF87};

    private FloraColourSampler() {
    }

    /**
     * Convenience overload that samples with STYLE_DEFAULT, so only style-independent branches and
     * the texture fallback can differ from the styled call.
     */
    public static int[] sample(BlockState state, ClientLevel level, BlockPos pos) {
        return sample(state, level, pos, STYLE_DEFAULT);
    }

    /**
     * Each step either returns a colour or falls through, and pickers below use a negative result
     * to mean "not covered". Past the sapling block, most paths read level.random without a null
     * check, so callers are expected to pass a real level.
     */
    public static int[] sample(BlockState state, ClientLevel level, BlockPos pos, int style) {
        // Species-aware compat hook first; when it returns null we fall through
        // to the generic mappings below.
        int[] speciesAware = FloweringTreeCompat.palette(state, level, style);
        if (speciesAware != null) return speciesAware;
        // Hardcoded sapling palettes.
        if (state != null && level != null) {
            // FloraMappings.id gives the namespaced id that every string comparison below expects,
            // so ids must include their namespace prefix to match.
            String magnoliaPath = FloraMappings.id(state);
            if ("regions_unexplored:white_magnolia_sapling".equals(magnoliaPath)) {
                // nextInt(4) yields 0 to 3; default shares the case 0 body so the switch returns
                // on every path, which Java requires before code after the if chain can be
                // reached.
                int rngInt = level.random.nextInt(4);
                switch (rngInt)
                {
                    default:
                    case 0: return rgb(0xE5C8D7);
                    case 1: return rgb(0xF7DFEA);
                    case 2: return rgb(0xCA9DB5);
                    case 3: return rgb(0xF7EDF4);
                }
            }
            else if ("regions_unexplored:pink_magnolia_sapling".equals(magnoliaPath)) {
                int rngInt = level.random.nextInt(2);
                switch (rngInt)
                {
                    default:
                    case 0: return rgb(0x84992D);
                    case 1: return rgb(0x738726);
                }
            }
            else if ("regions_unexplored:blue_magnolia_sapling".equals(magnoliaPath)) {
                int rngInt = level.random.nextInt(2);
                switch (rngInt)
                {
                    default:
                    case 0: return rgb(0x84992D);
                    case 1: return rgb(0x738726);
                }
            }
            else if ("biomesoplenty:jacaranda_sapling".equals(magnoliaPath)) {
                int rngInt = level.random.nextInt(3);
                switch (rngInt)
                {
                    default:
                    case 0: return rgb(0x8791D8);
                    case 1: return rgb(0x7B80D2);
                    case 2: return rgb(0x6E6EC7);
                }
            }
            else if ("regions_unexplored:bamboo_sapling".equals(magnoliaPath)) {
                int rngInt = level.random.nextInt(5);
                switch (rngInt)
                {
                    default:
                    case 0: return rgb(0x6DAA27);
                    case 1: return rgb(0x609816);
                    case 2: return rgb(0x457616);
                    case 3: return rgb(0x538209);
                    case 4: return rgb(0x8DC24F);
                }
            }
        }
        // Sapling leaf-tint override; null when the block isn't claimed.
        int[] saplingTint = SaplingColorFix.sample(state, level, style);
        if (saplingTint != null) return saplingTint;
        int[] hibiscus = HibiscusTrellisTint.colorThenAudit(state, level, style);
        if (hibiscus != null) return hibiscus;
        int[] fintastic = EnderscapeCompat.colorOrFintastic(state, level, style);
        if (fintastic != null) return fintastic;
        // White jack o' straw.
        int[] whiteStraw = BfAdjustments.whiteStrawColor(state, level, style);
        if (whiteStraw != null) return whiteStraw;
        // Wild passion fruit vine.
        int[] passion = BfAdjustments.passionColor(state, level, style);
        if (passion != null) return passion;
        int[] herbal = HerbalPalette.sample(state, level, pos, style);
        if (herbal != null) return herbal;
        // Grassy dirt in the grass style: fixed green palette.
        if (style == STYLE_GRASS && "grassy_dirt".equals(BountifulParticles.path(state))) {
            int rngInt = level.random.nextInt(4);
            int v;
            switch (rngInt) {
                case 0:
                    v = 0x518B36;
                    break;
                case 1:
                    v = 0x649B43;
                    break;
                case 2:
                    v = 0x77A64C;
                    break;
                case 3:
                default:
                    v = 0x467C30;
                    break;
            }
            return rgb(v);
        }
        // Sweet berry bush: berry colour for the pixel style, leaf green otherwise.
        if ("minecraft:sweet_berry_bush".equals(FloraMappings.id(state))) {
            if (style == STYLE_PIXEL) {
                return rgb(0x90262A);
            }
            return rgb(0x4A8F36);
        }
        // Block id used by the lookups below.
        String path = FloraMappings.id(state);
        // Only blocks that reached this point get white; anything matched earlier keeps its
        // curated colour.
        if (style == STYLE_EXACT_TEXTURE) {
            // White, so the full texture sample is used unmodified.
            return new int[] { 255, 255, 255, 255 };
        }
        // Curated mapping routing table
        if (FloraMappings.isNightshadeOrBouquet(state) && style == STYLE_PETAL) {
            return rgb(CrossModPaletteData.pickNightshade(level.random));
        }
        if (FloraMappings.isWreath(state)) {
            // Seasonal wreaths pick from their own palettes in the pixel style;
            // anything else falls through to the generic pickers below.
            if (style == STYLE_PIXEL && FloraMappings.isWinterWreath(state)) {
                return rgb(CrossModPaletteData.pickWreathWinterRed(level.random));
            }
            if (style == STYLE_PIXEL && FloraMappings.isAutumnWreath(state)) {
                return rgb(CrossModPaletteData.pickWreathAutumnBrown(level.random));
            }
        }
        if (FloraMappings.isSnowbelle(state)) {
            // Flower colour from a curated palette.
            if (style == STYLE_PIXEL)
                return rgb(CrossModPaletteData.pickSnowbelleFlower(path, level.random));
            // Stem colour from a curated palette.
            if (style == STYLE_GRASS) return rgb(CrossModPaletteData.pickSnowbelleStem(level.random));
        }
        // If either picker returns -1, control continues to the general petal check and then the
        // later tables for the same id.
        if ("spawn:winter_dragon_reeds".equals(path) || "spawn:summer_dragon_reeds".equals(path)) {
            // Dragon reeds: curated stem and petal palettes.
            if (style == STYLE_GRASS)
            {
                int grassR = FloraPaletteMappings.pickDragonGrass(path, level.random);
                if (grassR >= 0) return rgb(grassR);
            }
            if (style == STYLE_PETAL)
            {
                int petalR = FloraPaletteMappings.pickSpecialPetal(path, level.random);
                if (petalR >= 0) return rgb(petalR);
            }
        }
        // Covers every id pickSpecialPetal knows, including the dragon reeds again when the branch
        // above did not return.
        if (style == STYLE_PETAL){
            // Curated petal palettes (lavender thatch and friends).
            int specialP = FloraPaletteMappings.pickSpecialPetal(path, level.random);
            if (specialP >= 0) return rgb(specialP);
        }
        if ("regions_unexplored:purple_coneflower".equals(path) && style == STYLE_PETAL)
            return rgb(CrossModPaletteData.pickPurpleConeflower(level.random));
        if ("regions_unexplored:orange_coneflower".equals(path) && style == STYLE_PETAL)
            return rgb(CrossModPaletteData.pickOrangeConeflower(level.random));
        if ("natures_spirit:azolla".equals(path) && style == STYLE_PETAL)
            return rgb(CrossModPaletteData.pickAzolla(level.random));
        if ("regions_unexplored:dusktrap".equals(path) && style == STYLE_PETAL)
            return rgb(CrossModPaletteData.pickDusktrapPetal(level.random));
        if (style == STYLE_MOSS && ("spawn:red_algae_block".equals(path)
                || "spawn:red_algae_carpet".equals(path) || "spawn:hazy_algae_block".equals(path)))
            return rgb(CrossModPaletteData.pickRedAlgaeBlock(level.random));
        if (style == STYLE_MOSS && ("biomesoplenty:glowing_moss_block".equals(path)
                || "biomesoplenty:glowing_moss_carpet".equals(path)))
            return rgb(CrossModPaletteData.pickGlowingMossBlock(level.random));
        // Each tint channel is scaled by the mask value: a channel of 200 with a mask of 128 gives
        // 200 * 128 / 255 = 100 after integer division.
        if (style == STYLE_MOSS && "biomesoplenty:mossy_black_sand".equals(path)) {
            // Live tint scaled by a curated mask value.
            int t = tint(state, level, pos);
            // With no usable tint this branch returns nothing, and the id continues to the later
            // tables and finally the texture path.
            if (validTint(t)) {
                int green = CrossModPaletteData.pickMossyBlackSandMask(level.random);
                return new int[] { 255,
                        ((t >> 16) & 0xFF) * green / 255,
                        ((t >> 8) & 0xFF) * green / 255,
                        (t & 0xFF) * green / 255 };
            }
        }
        if (style == STYLE_MOSS && "biomesoplenty:algal_end_stone".equals(path))
            return rgb(CrossModPaletteData.pickAlgalEndStoneMoss(level.random));
        if (style == STYLE_HEAVY && "biomesoplenty:spider_egg".equals(path))
            return rgb(CrossModPaletteData.pickSpiderWeb(level.random));
        if (style == STYLE_GRASS && "biomesoplenty:origin_grass_block".equals(path))
            return rgb(CrossModPaletteData.pickOriginGrass(level.random));
        // Returns the live tint as a flat colour; without a valid tint the block falls through to
        // the curated tables and the texture fallback.
        if ((style == STYLE_GRASS || style == STYLE_MOSS) && FloraMappings.useDirectGrassTint(state)) {
            int t = tint(state, level, pos);
            if (validTint(t)) return rgb(t);
        }
        // Applies in every style, so a covered id returns here regardless of the particle type
        // requested.
        int kubeLeaf = CrossModPaletteData.pickKubeFallenLeaves(path, level.random);
        if (kubeLeaf >= 0) return rgb(kubeLeaf);

        // No Man's Land plants.
        if ("nomansland:rose_vines".equals(path)) {
            if (style == STYLE_PETAL) return rgb(NmlPaletteData.pickRoseVinePetal(level.random));
            if (style == STYLE_GRASS) return rgb(NmlPaletteData.pickRoseVineGreen(level.random));
        }
        // One nextInt(2) roll decides; even on a 0 roll an invalid tint still ends in the beach
        // palette, so the result is never the texture path.
        if ("nomansland:oat_grass".equals(path)) {
            // Half the time the live tint, otherwise the beach palette.
            if (level.random.nextInt(2) == 0) {
                int t = tint(state, level, pos);
                if (validTint(t)) return rgb(t);
            }
            return rgb(NmlPaletteData.pickBeach(level.random));
        }
        if ("nomansland:frosted_grass".equals(path)) {
            if (level.random.nextInt(2) == 0) {
                int t = tint(state, level, pos);
                if (validTint(t)) return rgb(t);
            }
            return rgb(NmlPaletteData.pickFrost(level.random));
        }
        // General table for remaining ids; a negative result means the id is not covered.
        int nmlCurated = NmlPaletteData.pick(path, level.random);
        if (nmlCurated >= 0) return rgb(nmlCurated);

        // Bamboo and sugar cane use curated palettes; everything else samples a
        // texture pixel. The live tint is then multiplied in.
        int[] base;
        // base always holds a fresh array, from unpack or from sampleValidTexturePixel's copy, so
        // the in-place multiply below changes nothing shared.
        if ("minecraft:bamboo".equals(path)) {
            base = unpack(BAMBOO[level.random.nextInt(BAMBOO.length)]);
        } else if ("minecraft:sugar_cane".equals(path)) {
            base = unpack(SUGAR_CANE[level.random.nextInt(SUGAR_CANE.length)]);
        } else {
            base = sampleValidTexturePixel(state);
        }
        int live = tint(state, level, pos);
        // Multiplies each colour channel by tint/255 and leaves alpha in base[0] as sampled: a red
        // of 200 under a tint red of 128 gives 200 * 128 / 255 = 100.
        if (validTint(live)) {
            base[1] = base[1] * ((live >> 16) & 0xFF) / 255;
            base[2] = base[2] * ((live >> 8) & 0xFF) / 255;
            base[3] = base[3] * (live & 0xFF) / 255;
        }
        return base;
    }

    /**
     * Block colour at tint index 0.
     * @return 0xRRGGBB, or -1 when the block has no tint.
     */
    private static int tint(BlockState state, ClientLevel level, BlockPos pos) {
        // Asks the client's global block colour registry, so this only works once the Minecraft
        // client instance exists.
        return Minecraft.getInstance().getBlockColors().getColor(state, level, pos, 0);
    }

    private static boolean validTint(int t) {
        // Rejects white as well as the no-tint value, so branches that return rgb(t) directly fall
        // through to palettes instead of returning flat white; in the final multiply white would
        // leave base unchanged anyway.
        return t != -1 && t != 0xFFFFFF;
    }

    /* A random texture pixel with alpha above 20, else the average colour, else white. */
    private static int[] sampleValidTexturePixel(BlockState state) {
        // Up to 256 random draws, each kept only if it has at least four entries and its first
        // entry, alpha, exceeds 20, which skips transparent texels.
        for (int i = 0; i < 256; i++) {
            int[] c = ColourUtil.getRandomBlockColour(state);
            if (c != null && c.length >= 4 && c[0] > 20)
                return new int[] { c[0], c[1], c[2], c[3] };
        }
        int[] avg = ColourUtil.getAverageBlockColour(state);
        if (avg != null && avg.length >= 4) return new int[] { avg[0], avg[1], avg[2], avg[3] };
        // Opaque white is the last resort, so the tint multiply then yields the tint itself.
        return new int[] { 255, 255, 255, 255 };
    }

    private static int[] unpack(int argb) {
        // Unsigned shifts and masks split a packed ARGB int into alpha, red, green, blue, the same
        // order rgb produces.
        return new int[] { (argb >>> 24) & 0xFF, (argb >>> 16) & 0xFF, (argb >>> 8) & 0xFF, argb & 0xFF };
    }

    private static int[] rgb(int rgb) {
        // Forces alpha to 255 and ignores any high byte, so callers pass plain 0xRRGGBB values.
        return new int[] { 255, (rgb >>> 16) & 0xFF, (rgb >>> 8) & 0xFF, rgb & 0xFF };
    }
}
