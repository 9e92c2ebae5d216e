/*
 * Chooses particle types and colours for a handful of flora blocks by registry id, and spawns
 * block-place particles when a duckweed block grows. Ids come from FloraMappings.id. The visual
 * and color methods return null when they have nothing to say, so callers fall back to their own
 * handling. Colour results are {alpha, red, green, blue} arrays.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class DuckweedFloraParticles {
    private DuckweedFloraParticles() {
    }

    /**
     * Returns null for every id other than the three handled, leaving the choice to the caller.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        String id = FloraMappings.id(state);
        if (id.equals("bountifulfares:bamboo_trellis")) {
            return new BlockParticleOption(FloraParticleRegistry.LARGE_STICK, state);
        }
        if (id.equals("bountifulfares:coconut")) {
            // About one coconut particle in twelve is a large stick; nextInt(12) is zero for one
            // of its twelve outcomes.
            ParticleType type = level.random.nextInt(12) == 0
                ? FloraParticleRegistry.LARGE_STICK
                : FloraParticleRegistry.HEAVY_GRASS_BLADE;
            return new BlockParticleOption(type, state);
        }
        if (id.equals("bountifulfares:spongekin")) {
            return new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        }
        return null;
    }

    // Opaque ARGB components: {alpha, red, green, blue}
    private static int[] rgba(int rgb) {
        // Shift binds tighter than &, so each channel is masked after shifting; alpha is always
        // fully opaque.
        return new int[] {255, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255};
    }

    public static int[] color(BlockState state, ClientLevel level, int style) {
        // GrapeSaplingParticles gets first say; only when it returns null are the ids below
        // checked.
        int[] result = GrapeSaplingParticles.color(state, level, style);
        if (result != null) {
            return result;
        }
        String id = FloraMappings.id(state);
        if (id.equals("bountifulfares:wild_maize")) {
            // Seven values occur twice in this 16-entry table, so each is picked with chance 2/16,
            // while the two single entries get 1/16.
            int[] palette = {
                7641412, 6720057, 8889164, 8100159, 6455865, 7837245,
                8494405, 6983488, 7641412, 6720057, 8889164, 8100159,
                6455865, 7837245, 8494405, 9859448
            };
            return rgba(palette[level.random.nextInt(palette.length)]);
        }
        if (id.equals("minecraft:spore_blossom")) {
            // Style 7 draws from a separate three-colour palette; every other style uses the
            // six-colour one below.
            if (style == FloraColourSampler.STYLE_PIXEL) {
                int[] palette = {14795371, 15325050, 13677918};
                return rgba(palette[level.random.nextInt(palette.length)]);
            }
            int[] palette = {
                12150161, 13072542, 14257584, 11031680, 14721981, 13598885
            };
            return rgba(palette[level.random.nextInt(palette.length)]);
        }
        return null;
    }
    /**
     * Spawns particles only when duckweed stays the same block and its count grows, to at most 4:
     * 2 to 3 spawns, 4 to 5 or 3 to 2 does not.
     */
    public static void duckweedUpdate(ClientLevel level, BlockPos pos, BlockState old, BlockState now) {
        if (!FloraMappings.id(now).equals("fintastic:duckweed")) {
            return;
        }
        if (old.getBlock() != now.getBlock()) {
            return;
        }
        int previous = amount(old);
        int next = amount(now);
        if (next > previous && next <= 4) {
            SpawnParticles.spawnBlockPlaceParticle(level, pos, now);
        }
    }

    /**
     * Finds the property by its name, so a state lacking an integer duckweed_amount counts as 0.
     */
    private static int amount(BlockState state) {
        for (var property : state.getProperties()) {
            if (property.getName().equals("duckweed_amount")
                && state.getValue(property) instanceof Integer value) {
                return value;
            }
        }
        return 0;
    }

}
