/*
 * Chooses particle types, visuals and colours for a few flora ids, and hands every other block to
 * a fixed chain of neighbouring handlers. membership and color ask SaplingParticlePalettes first,
 * and visual asks SporeBambooParticles first; a non-null answer from them wins. override, visual
 * and color pass anything this class has no rule for to BambooCoirParticles. Blocks are identified
 * through FloraMappings.id, and the trellis rules read the "plant", "age" and "material"
 * properties by name. onPlace and onBreak spawn extra particles directly into the level, drawing
 * from the level's random source.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.config.ConfigHandler;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Particle overrides, visuals and colours for fruit saplings, coconuts, bamboo
 * trellises, grape trellises and the spore blossom, falling back to the next
 * handler in the chain for everything else.
 */
public final class GrapeSaplingParticles {
    private GrapeSaplingParticles() {
    }

    /**
     * A null state gives an empty id, so every id comparison below fails instead of throwing.
     */
    private static String id(BlockState state) {
        return state == null ? "" : FloraMappings.id(state);
    }

    /**
     * Looks the property up by name in the state's property list and returns its value's toString.
     * A state without that property gives an empty string, which none of the callers' comparisons
     * match.
     */
    private static String property(BlockState state, String name) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) {
                return state.getValue(property).toString();
            }
        }
        return "";
    }

    /**
     * A missing age property yields an empty string, which parseInt rejects, so such states count
     * as age 0; a non-numeric value is treated the same way.
     */
    private static int age(BlockState state) {
        try {
            return Integer.parseInt(property(state, "age"));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Exact match against five sapling ids; it drives both the speck visual and the specks spawned
     * on place and break.
     */
    private static boolean sapling(String id) {
        return id.equals("bountifulfares:apple_sapling")
                || id.equals("bountifulfares:plum_sapling")
                || id.equals("bountifulfares:lemon_sapling")
                || id.equals("bountifulfares:orange_sapling")
                || id.equals("bountifulfares:golden_apple_sapling");
    }

    /**
     * A crop trellis counts only when its plant property names one of the two grape variants;
     * trellises holding anything else fall through to later handlers.
     */
    private static boolean grape(BlockState state) {
        return id(state).equals("hearthandharvest:crop_trellis")
                && (property(state, "plant").equals("green_grape")
                || property(state, "plant").equals("red_grape"));
    }

    private static BlockParticleOption particle(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }

    /**
     * SaplingParticlePalettes decides first. Here only the coconut is ruled on, by excluding it
     * from two lists; null means no opinion and leaves the answer to the caller.
     */
    public static Boolean membership(List<?> list, Object key) {
        Boolean palette = SaplingParticlePalettes.membership(list, key);
        if (palette != null) return palette;
        if (key == null) return null;
        String id = key.toString();
        // The lists are compared by identity, so this matches only when the caller passes the
        // ConfigHandler field objects themselves.
        if (id.equals("bountifulfares:coconut")
                && (list == ConfigHandler.tintedLeaves_Blocks
                || list == ConfigHandler.azaleaLeaf_Blocks)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * origin is not used by the rules here; it is only passed on to BambooCoirParticles for blocks
     * this method does not handle.
     */
    public static BlockParticleOverride override(BlockState state, int origin) {
        String id = id(state);
        if (id.equals("bountifulfares:coconut")) return BlockParticleOverrides.GRASS_BLADE;
        if (id.equals("bountifulfares:bamboo_trellis")) return BlockParticleOverrides.DUST;
        if (grape(state)) return BlockParticleOverrides.GRASS_BLADE;
        return BambooCoirParticles.override(state, origin);
    }

    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        ParticleOptions palette = SporeBambooParticles.visual(state, level);
        if (palette != null) return palette;

        String id = id(state);
        RandomSource random = level.random;
        if (id.equals("bountifulfares:coconut")) {
            // About one coconut particle in twelve (nextInt(12) == 0) is a large stick, and the
            // rest are grass blades.
            return particle(random.nextInt(12) == 0 ? FloraParticleRegistry.LARGE_STICK : FloraParticleRegistry.GRASS_BLADE, state);
        }
        if (id.equals("bountifulfares:bamboo_trellis")) {
            return particle(FloraParticleRegistry.LARGE_STICK, state);
        }
        // Fruit saplings: one in four particles is a speck.
        if (sapling(id) && random.nextInt(4) == 0) {
            return particle(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        }
        if (grape(state)) {
            int age = age(state);
            // Age 0 never gives specks, ages 1 and 2 roll one in seven, and age 3 and above roll
            // one in four. For example, age 2 calls nextInt(7) and gives a speck only on 0;
            // otherwise the particle is a leaf.
            if (age > 0 && random.nextInt(age >= 3 ? 4 : 7) == 0) {
                return particle(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            }
            return particle(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        // Spore blossom: mostly petals, some grass blades and a rare speck.
        if (id.equals("minecraft:spore_blossom")) {
            int roll = random.nextInt(28);
            // Rolls 0 to 3 give grass blades (4 in 28), roll 4 gives a speck (1 in 28), and rolls
            // 5 to 27 give petals (23 in 28).
            if (roll < 4) return particle(FloraParticleRegistry.GRASS_BLADE, state);
            if (roll == 4) return particle(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            return particle(FloraParticleRegistry.FLOWER_PETAL, state);
        }
        // Saplings that miss the one-in-four speck roll also end up here, so their other particles
        // come from BambooCoirParticles.
        return BambooCoirParticles.visual(state, level);
    }

    /// A single opaque RGB palette color as the 4-int ARGB the color pass expects.
    private static int[] rgb(int argb) {
        // Alpha is forced to 0xFF whatever the top byte of the input. For example, 0x123456
        // becomes {0xFF, 0x12, 0x34, 0x56}.
        return new int[]{0xFF, (argb >>> 16) & 0xFF, (argb >>> 8) & 0xFF, argb & 0xFF};
    }

    /**
     * Only styles 3 and 4 of the spore blossom are handled here. BambooCoirParticles answers
     * every other case, including the spore blossom's other styles.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) {
        int[] palette = SaplingParticlePalettes.color(state, level, style);
        if (palette != null) return palette;

        // Spore blossom: green tones for style 4, pink tones for style 3.
        if (id(state).equals("minecraft:spore_blossom")) {
            if (style == FloraColourSampler.STYLE_GRASS) {
                int[] leaves = {0x537A45, 0x668D50, 0x779A65, 0x466B47};
                // Each call draws a fresh random entry, so successive particles vary in tone.
                return rgb(leaves[level.random.nextInt(leaves.length)]);
            }
            if (style == FloraColourSampler.STYLE_PETAL) {
                int[] petals = {0xE981C9, 0xF39ADB, 0xDA69B7, 0xF2A5E4, 0xC85CA2, 0xEB86CC};
                return rgb(petals[level.random.nextInt(petals.length)]);
            }
        }
        return BambooCoirParticles.color(state, level, style);
    }

    /**
     * Places each speck at a random point inside the block: X and Z in [0.18, 0.82) and Y in
     * [0.10, 0.90). Sideways drift is within ±0.035 and upward speed is in [0.02, 0.075).
     */
    private static void specks(ClientLevel level, BlockState state, BlockPos pos, int count) {
        RandomSource random = level.random;
        for (int i = 0; i < count; i++) {
            level.addParticle(particle(FloraParticleRegistry.SNOWBELLE_SPECK, state),
                    pos.getX() + 0.18 + random.nextDouble() * 0.64,
                    pos.getY() + 0.10 + random.nextDouble() * 0.80,
                    pos.getZ() + 0.18 + random.nextDouble() * 0.64,
                    (random.nextDouble() - 0.5) * 0.07,
                    0.02 + random.nextDouble() * 0.055,
                    (random.nextDouble() - 0.5) * 0.07);
        }
    }

    /**
     * Any null argument makes this a no-op; only saplings react to placement.
     */
    public static void onPlace(ClientLevel level, BlockPos pos, BlockState state) {
        if (level == null || pos == null || state == null) return;
        if (sapling(id(state))) specks(level, state, pos, 1);
    }

    /// Break: saplings emit a single speck, grape trellises a shower of seven
    /// LARGE_STICK particles.
    public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
        if (level == null || state == null || pos == null) return;
        // Saplings return early, so they never reach the trellis stick shower below.
        if (sapling(id(state))) {
            specks(level, state, pos, 1);
            return;
        }
        if (!grape(state)) return;

        BlockState particleState = property(state, "material").contains("bamboo")
                ? BambooSupportCompat.bambooSupport(state).defaultBlockState()
                : Blocks.OAK_PLANKS.defaultBlockState();
        RandomSource random = level.random;
        for (int i = 0; i < 7; i++) {
            // Positions stay inside the block, X and Z in [0.12, 0.88) and Y in [0.08, 0.92).
            // Velocity gives a ±0.04 sideways drift and an upward speed in [0.012, 0.072).
            double x = pos.getX() + 0.12 + random.nextDouble() * 0.76;
            double y = pos.getY() + 0.08 + random.nextDouble() * 0.84;
            double z = pos.getZ() + 0.12 + random.nextDouble() * 0.76;
            double dx = (random.nextDouble() - 0.5) * 0.08;
            double dy = 0.012 + random.nextDouble() * 0.060;
            double dz = (random.nextDouble() - 0.5) * 0.08;
            level.addParticle(particle(FloraParticleRegistry.LARGE_STICK, particleState), x, y, z, dx, dy, dz);
        }
    }
}
