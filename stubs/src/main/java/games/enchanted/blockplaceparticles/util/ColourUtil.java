/*
 * Small working replacement for the block-particle library's ColourUtil, written for this project:
 * the pixels of a block's texture as alpha, red, green and blue. No textures exist here, so each
 * block gets a stand-in 4x4 texture: a base colour taken from its id, shaded per pixel, with two
 * transparent corners.
 */
package games.enchanted.blockplaceparticles.util;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.level.block.state.BlockState;

public final class ColourUtil {
    private static final int PIXELS = 16;

    private ColourUtil() {
    }

    private static int[] pixel(BlockState state, int index) {
        if (index == 0 || index == PIXELS - 1) return new int[] {0, 0, 0, 0};
        int base = RegistryHelpers.getLocationFromBlock(state.getBlock()).toString().hashCode();
        float shade = 0.7F + 0.4F * index / PIXELS;
        return new int[] {255, Math.min(255, (int) ((base >> 16 & 255) * shade)), Math.min(255, (int) ((base >> 8 & 255) * shade)), Math.min(255, (int) ((base & 255) * shade))};
    }

    public static int[] getRandomBlockColour(BlockState state) {
        return pixel(state, ThreadLocalRandom.current().nextInt(PIXELS));
    }

    /** The mean of the opaque pixels. */
    public static int[] getAverageBlockColour(BlockState state) {
        int[] sum = new int[4];
        int opaque = 0;
        for (int i = 0; i < PIXELS; i++) {
            int[] p = pixel(state, i);
            if (p[0] == 0) continue;
            opaque++;
            for (int c = 0; c < 4; c++) sum[c] += p[c];
        }
        for (int c = 0; c < 4; c++) sum[c] /= opaque;
        return sum;
    }
}
