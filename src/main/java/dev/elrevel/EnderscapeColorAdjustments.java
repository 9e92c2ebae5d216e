/*
 * Supplies {alpha, red, green, blue} particle colours for two flora blocks, chosen by block id and
 * particle style. Anything it does not handle gets null so the caller keeps its own colour.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class EnderscapeColorAdjustments {
    /**
     * The repeated entry makes that colour twice as likely as each of the others in a uniform
     * pick.
     */
    private static final int[] BULB_PETALS = {0x09656d, 0x078787, 0x078787,
        0x15a592, 0x2abf99};
    private static final int[] BULB_DOTS = {0xffffa5, 0xffffa5, 0xffffa5,
        0xffffa5, 0xffdf7f};
    private static final int[] CORRUPT_GRASS = {0x382d4f, 0x342135,
        0x533857, 0x382d4f, 0x694c75};
    private EnderscapeColorAdjustments() {
    }

    /**
     * Unsigned shifts split each 0xRRGGBB value into its channels.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) {
        String id = FloraMappings.id(state);
        if ("enderscape:bulb_flower".equals(id)) {
            int[] palette = style == FloraColourSampler.STYLE_PIXEL ? BULB_DOTS : BULB_PETALS;
            int rgb = palette[level.random.nextInt(palette.length)];
            // Style 7 draws from the dot palette and is more opaque (228) than the petal colours
            // (205).
            int alpha = style == FloraColourSampler.STYLE_PIXEL ? 228 : 205;
            return new int[] {alpha, rgb >>> 16 & 255, rgb >>> 8 & 255,
                rgb & 255};
        }
        // Style 0 of corrupt growth is left to the caller by returning null.
        if ("enderscape:corrupt_growth".equals(id) && style != FloraColourSampler.STYLE_DEFAULT) {
            int rgb = CORRUPT_GRASS[level.random.nextInt(CORRUPT_GRASS.length)];
            return new int[] {175, rgb >>> 16 & 255, rgb >>> 8 & 255,
                rgb & 255};
        }
        return null;
    }
}
