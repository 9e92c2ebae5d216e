/*
 * Picks a fixed tint for certain sapling and holly blocks by registry id. The colour comes at
 * random from a per-block palette of packed 0xRRGGBB ints and is returned as an opaque alpha, red,
 * green, blue array in 0–255; null means no palette applies.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Fixed colour palettes for sapling and holly particles. */
public final class SaplingColorFix {
    private SaplingColorFix() {
    }

    /**
     * A null state, a null level or an unlisted id returns null, so callers can fall back to
     * another colour source.
     */
    public static int[] sample(BlockState state, ClientLevel level, int style) {
        if (state == null || level == null) return null;
        // The palette is keyed by the block's registry id string, so every state of one block
        // shares a palette.
        final String id = state.getBlock().builtInRegistryHolder().key().location().toString();
        final int[] palette = switch (id) {
            case "regions_unexplored:ashen_sapling" -> new int[]{0x978E89, 0x756963, 0xC3C0BE};
            case "biomesoplenty:umbran_sapling" -> new int[]{0x232634, 0x303448, 0x3C4158};
            case "regions_unexplored:blackwood_sapling" -> new int[]{0x263B15, 0x304A1A};
            case "regions_unexplored:dead_pine_sapling" -> new int[]{0x706C4D, 0x584F39, 0x716247, 0x86775A};
            case "regions_unexplored:joshua_sapling" -> new int[]{0x8EB257, 0x7D9F4A, 0x69853E, 0x4F642E};
            case "regions_unexplored:larch_sapling" -> new int[]{0x7FA54A, 0x648437, 0x47671C};
            case "regions_unexplored:golden_larch_sapling" -> new int[]{0xC0AF32, 0x9B8C20, 0x7D7005};
            case "regions_unexplored:redwood_sapling" -> new int[]{0x638A2B, 0x4E721C, 0x395218};
            case "regions_unexplored:pine_sapling" -> new int[]{0x6F8036, 0x495727, 0x343D1E};
            case "biomesoplenty:redwood_sapling" -> new int[]{0x1F4F06, 0x4A6A1D, 0x6F883C};
            case "biomesoplenty:pine_sapling" -> new int[]{0x2E4025, 0x465F3A, 0x5F7F50};
            case "windswept:pine_sapling" -> new int[]{0x32442B, 0x4A582E, 0x6B8C4F, 0x50703B};
            case "biomesoplenty:cypress_sapling" -> new int[]{0x335528, 0x23451D, 0x567C42, 0x6F9755};
            case "biomesoplenty:fir_sapling" -> new int[]{0x1D382B, 0x284F3C, 0x306049};
            case "natures_spirit:cypress_sapling" -> new int[]{0x3F5A21, 0x32491E, 0x446B28};
            case "natures_spirit:larch_sapling" -> new int[]{0x547549, 0x4A6442, 0x5D814F, 0x3A4F33};
            case "natures_spirit:fir_sapling" -> new int[]{0x5C724C, 0x3A4B2F, 0x4E6641, 0x455A38};
            case "natures_spirit:redwood_sapling" -> new int[]{0x445029, 0x363E22, 0x505D2C, 0x5F732E};
            case "nomansland:pine_sapling" -> new int[]{0x464A2A, 0x595D39, 0x343A22};
            // Holly under style 7 always yields one colour; other styles pick among four.
            case "windswept:holly_sapling", "windswept:holly_leaves" -> style == FloraColourSampler.STYLE_PIXEL ? new int[]{0x6C151E}
                    : new int[]{0x426445, 0x2B503B, 0x223B26, 0x527C56};
            default -> null;
        };
        // Blocks without a palette never touch the random source.
        if (palette == null) return null;
        // Each palette entry is equally likely, using the level's random source. For example,
        // 0x978E89 unpacks through the shifts and 255 masks below to red 151, green 142, blue 137.
        int pick = palette[level.random.nextInt(palette.length)];
        // Returned as [alpha, r, g, b], fully opaque.
        return new int[] {255, (pick >>> 16) & 255, (pick >>> 8) & 255, pick & 255};
    }
}
