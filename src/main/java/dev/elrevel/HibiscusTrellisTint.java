/*
 * Picks particle colours for a few special blocks and hands everything else on: sample falls back
 * to CoconutTrellisParticles, and colorThenAudit falls back to SporeBambooParticles. begin and end
 * bracket work on one block for the current thread. While begin has recorded a hibiscus position,
 * sample passes that position instead of its own pos argument to CoconutTrellisParticles. The
 * recorded position stays on the thread until end, or a later begin for a non-hibiscus block,
 * clears it.
 */
package dev.elrevel;

import java.util.Collection;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class HibiscusTrellisTint {
    /// Position of the hibiscus block currently being processed, if any.
    private static final ThreadLocal<BlockPos> HIBISCUS_ORIGIN = new ThreadLocal<>();

    /**
     * Palette used for style 2 of bamboo trellises. Entries are opaque RGB and are expanded to
     * ARGB in colorThenAudit.
     */
    private static final int[] BAMBOO = {0x8A9A3D, 0x809038, 0x91A643, 0x5A672A, 0x657030, 0x98B145, 0xADBE4D, 0x829038, 0x758333};
    /**
     * Same role for stripped bamboo trellises.
     */
    private static final int[] STRIPPED_BAMBOO = {0xD3BB50, 0x998741, 0x907E3A, 0xC8B14D, 0xD9C25E, 0xE3CC6A, 0xC2B54E, 0xBBA84C};
    private HibiscusTrellisTint() {
    }

    /**
     * A null or non-hibiscus state clears the recorded position, so a stale origin from an earlier
     * block is not used for this one.
     */
    public static void begin(BlockState state, BlockPos pos) {
        if (state != null && pos != null && "herbalbrews:hibiscus".equals(FloraMappings.id(state))) {
            // immutable() keeps a fixed position even if the caller passed a mutable one and
            // changes it later.
            HIBISCUS_ORIGIN.set(pos.immutable());
        } else {
            HIBISCUS_ORIGIN.remove();
        }
    }

    public static void end() {
        HIBISCUS_ORIGIN.remove();
    }

    /**
     * The checks run in order, and an earlier match hides the later ones: realm bone white, then
     * the daisy greens for styles 1 and 3, then MushroomDotCompat's dots, then the hibiscus
     * origin, then the default sampler.
     */
    public static int[] sample(BlockState state, ClientLevel level, BlockPos pos, int style) {
        // Style 7 of realm bone blocks is pure white.
        if (style == FloraColourSampler.STYLE_PIXEL && state != null && MushroomDotCompat.isRealmBone(FloraMappings.id(state))) {
            return new int[]{0xFF, 0xFF, 0xFF, 0xFF};
        }
        if ((style == FloraColourSampler.STYLE_HEAVY || style == FloraColourSampler.STYLE_PETAL)
                && "regions_unexplored:daisy".equals(FloraMappings.id(state))) {
            // Each daisy call picks one of four fixed opaque colours uniformly at random.
            return switch (level.random.nextInt(4)) {
                case 0 -> new int[]{0xFF, 0x26, 0x5A, 0x25};
                case 1 -> new int[]{0xFF, 0x4A, 0x8F, 0x28};
                case 2 -> new int[]{0xFF, 0x2B, 0x70, 0x2A};
                default -> new int[]{0xFF, 0x20, 0x46, 0x26};
            };
        }
        if ((style == FloraColourSampler.STYLE_HEAVY || style == FloraColourSampler.STYLE_PETAL)
                && "regions_unexplored:felicia_daisy".equals(FloraMappings.id(state))) {
            return switch (level.random.nextInt(4)) {
                case 0 -> new int[]{0xFF, 0x33, 0x66, 0x28};
                case 1 -> new int[]{0xFF, 0x61, 0x9F, 0x24};
                case 2 -> new int[]{0xFF, 0x39, 0x7E, 0x2A};
                default -> new int[]{0xFF, 0x24, 0x51, 0x24};
            };
        }
        // A null result means MushroomDotCompat has no colour for this block and index.
        int[] dots = MushroomDotCompat.brighterExistingDots(state, level, pos, style);
        if (dots != null) return dots;
        // Hibiscus samples from the recorded origin position when one is set.
        if (state != null && "herbalbrews:hibiscus".equals(FloraMappings.id(state))) {
            BlockPos origin = HIBISCUS_ORIGIN.get();
            if (origin != null) return CoconutTrellisParticles.sample(state, level, origin, style);
        }
        return CoconutTrellisParticles.sample(state, level, pos, style);
    }

    /**
     * Returns the trellis material's serialized name when the value is StringRepresentable, and
     * its string form otherwise. Any other block, or a trellis without that property, gives an
     * empty string, which matches no palette.
     */
    private static String trellisMaterial(BlockState state) {
        if (state == null || !"hearthandharvest:crop_trellis".equals(FloraMappings.id(state))) return "";
        for (Property<?> property : state.getProperties()) {
            if ("material".equals(property.getName())) {
                Comparable<?> value = state.getValue(property);
                return value instanceof StringRepresentable representable
                        ? representable.getSerializedName() : String.valueOf(value);
            }
        }
        return "";
    }

    public static int[] colorThenAudit(BlockState state, ClientLevel level, int style) {
        // Bamboo and stripped-bamboo trellises use their own palettes for style 2.
        if (state != null && level != null && style == FloraColourSampler.STYLE_LARGE_STICK) {
            int[] palette = switch (trellisMaterial(state)) {
                case "bamboo_trellis" -> BAMBOO;
                case "stripped_bamboo_trellis" -> STRIPPED_BAMBOO;
                default -> null;
            };
            if (palette != null) {
                // Picks a random palette entry, then splits it into bytes with opaque alpha. For
                // example, 0x123456 becomes {0xFF, 0x12, 0x34, 0x56}.
                int color = palette[level.random.nextInt(palette.length)];
                return new int[]{0xFF, (color >>> 16) & 0xFF, (color >>> 8) & 0xFF, color & 0xFF};
            }
        }
        // All other indices and materials, and null state or level, go to SporeBambooParticles.
        return SporeBambooParticles.colorThenAudit(state, level, style);
    }
}
