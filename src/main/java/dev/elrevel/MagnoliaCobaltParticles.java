/*
 * Chooses particle options, colours and sprite frames for certain flora blocks, keyed by their
 * registry id string. visual and palette draw from level.random, so repeated calls for the same
 * block can give different results. Each returns null for ids or styles it does not handle. The
 * frame helpers, the motion clamp and the frame-20 tint are independent utilities that share only
 * the id strings and frame numbers.
 */
package dev.elrevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Selection rules for flora broken-block particles. */
public final class MagnoliaCobaltParticles {
    private MagnoliaCobaltParticles() {}

    public static String id(BlockState state) {
        // Gives "namespace:path" from the block's built-in registry key, the form that every id
        // comparison in this class uses.
        return state.getBlock().builtInRegistryHolder().key().location().toString();
    }

    public static boolean cobalt(BlockState state) {
        return false;
    }

    /**
     * Frame 5 becomes 24 when nextInt(3) is not 0, which happens two times in three. Frames 8 to
     * 23 gain a random 0 to 3, so 12 becomes 12 to 15, which stays inside the four-wide blocks
     * that start at leafFlowerIndex's values. Negative frames are raised to 0.
     */
    public static int flowerFrame(int frame, RandomSource random) {
        if (frame == 5 && random.nextInt(3) != 0) return 24;
        if (frame >= 8 && frame < 24) return frame + random.nextInt(4);
        return Math.max(0, frame);
    }

    /**
     * Gives the first frame of the four-frame block for each magnolia leaf id, and -1 for any
     * other id.
     */
    public static int leafFlowerIndex(String id) {
        switch (id) {
            case "regions_unexplored:pink_magnolia_leaves": return 8;
            case "regions_unexplored:blue_magnolia_leaves": return 12;
            case "regions_unexplored:white_magnolia_leaves": return 16;
            case "regions_unexplored:magnolia_leaves": return 20;
            default: return -1;
        }
    }

    private static BlockParticleOption type(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }

    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        if (state == null || level == null) return null;
        String id = id(state);
        // Each sapling gets a speck on a 1-in-n roll: n is 3 for this one and 4 for the next, and
        // both otherwise fall back to the generic leaf.
        if (id.equals("regions_unexplored:apple_oak_sapling")) {
            if (level.random.nextInt(3) == 0) return type(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            return type(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (id.equals("regions_unexplored:brimwood_sapling")) {
            if (level.random.nextInt(4) == 0) return type(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            return type(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        // Only the four magnolia leaf ids go past this point; every other id gets null.
        if (!(id.equals("regions_unexplored:pink_magnolia_leaves")
                || id.equals("regions_unexplored:blue_magnolia_leaves")
                || id.equals("regions_unexplored:white_magnolia_leaves")
                || id.equals("regions_unexplored:magnolia_leaves"))) return null;
        // When FLOWER_PARTICLE is null the roll is skipped, so the result is always the generic
        // leaf. Otherwise the flower particle appears one time in four.
        if (FloweringTreeCompat.FLOWER_PARTICLE != null && level.random.nextInt(4) == 0) {
            return type(FloweringTreeCompat.FLOWER_PARTICLE, state);
        }
        return type(FloraParticleRegistry.GENERIC_LEAF, state);
    }

    /**
     * Puts 255 first and copies the first three values, giving {255, r, g, b}.
     */
    private static int[] rgba(int... rgb) { return new int[]{255, rgb[0], rgb[1], rgb[2]}; }

    public static int[] palette(BlockState state, ClientLevel level, int style) {
        if (state == null || level == null) return null;
        String id = id(state);
        // Each branch picks one entry at random, with equal odds, from its own table. The apple
        // oak sapling applies only at style 7, while every other branch excludes style 7.
        if (id.equals("regions_unexplored:brimwood_sapling") && style != FloraColourSampler.STYLE_PIXEL) {
            int[][] p = {{0x51,0x44,0x34},{0x3C,0x33,0x28},{0x67,0x57,0x43},{0x1D,0x19,0x14}};
            return rgba(p[level.random.nextInt(p.length)]);
        }
        if (id.equals("regions_unexplored:white_magnolia_sapling") && style != FloraColourSampler.STYLE_PIXEL) {
            int[][] p = {{0xE5,0xC8,0xD7},{0xCA,0x9D,0xB5},{0xF7,0xDF,0xEA}};
            return rgba(p[level.random.nextInt(p.length)]);
        }
        if (id.equals("regions_unexplored:apple_oak_sapling") && style == FloraColourSampler.STYLE_PIXEL) {
            int[][] p = {{0xF4,0x00,0x00},{0xCB,0x00,0x00},{0xFF,0x7B,0x7B},{0xFF,0xFF,0xFF}};
            return rgba(p[level.random.nextInt(p.length)]);
        }
        if (id.equals("regions_unexplored:pink_magnolia_leaves") && style != FloraColourSampler.STYLE_PIXEL) {
            int[][] p = {{0x84,0x99,0x2D},{0x73,0x87,0x26},{0xE7,0x6B,0x6B},{0xF4,0x88,0x88}};
            return rgba(p[level.random.nextInt(p.length)]);
        }
        if (id.equals("regions_unexplored:pink_magnolia_sapling") && style != FloraColourSampler.STYLE_PIXEL) {
            int[][] p = {{0x84,0x99,0x2D},{0x73,0x87,0x26},{0xEC,0x7E,0x7E},{0xF4,0xA4,0xA4}};
            return rgba(p[level.random.nextInt(p.length)]);
        }
        return null;
    }

    /** Clamps cobalt particle motion; the vertical range allows a faster fall than rise. */
    public static double cobaltMotion(double value, boolean vertical) {
        // For example, a vertical value of -0.05 becomes -0.035 and 0.02 becomes 0.008. Horizontal
        // values are clamped evenly to ±0.015.
        double min = vertical ? -0.035 : -0.015, max = vertical ? 0.008 : 0.015;
        return Math.max(min, Math.min(max, value));
    }

    /** Tints frame 20 (green magnolia) with the oak leaf colour at the particle's position. */
    public static void tintGreenMagnolia(Particle particle, ClientLevel level, double x, double y, double z, int frame) {
        if (frame != 20 || particle == null || level == null) return;
        // Asks the block colour handler for the oak leaf colour, with tint index 0, at the block
        // that contains the particle's coordinates.
        int tint = Minecraft.getInstance().getBlockColors().getColor(Blocks.OAK_LEAVES.defaultBlockState(), level, BlockPos.containing(x, y, z), 0);
        // BlockColors returns -1 when no colour applies, and in that case the particle's colour is
        // left unchanged.
        if (tint == -1) return;
        // Splits the 0xRRGGBB value into fractions of 255. For example, 0x80FF00 gives about 0.50,
        // 1.0 and 0.0.
        particle.setColor(((tint >>> 16) & 255) / 255F, ((tint >>> 8) & 255) / 255F, (tint & 255) / 255F);
    }
}
