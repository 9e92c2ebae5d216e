/*
 * Classifies HerbalBrews blocks by registry path and maps them to particle behaviour. id reduces a
 * state to its path only inside the herbalbrews namespace, and any other block gets an empty
 * string that fails every later equals check. override chooses a Block Place Particles override
 * (tinted leaf or grass blade) for tea, flower and plant blocks. visual chooses the particle
 * option to spawn, using random rolls for some blocks.
 */
package dev.elrevel.herbal;

import dev.elrevel.FloraParticleRegistry;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;
import games.enchanted.blockplaceparticles.util.RegistryHelpers;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public final class HerbalCompat {
    private HerbalCompat() {}
    /**
     * A null state gives an empty string, as does any block outside herbalbrews:
     * herbalbrews:lavender gives "lavender", while a vanilla block gives "".
     */
    public static String id(BlockState state) {
        if (state == null) return "";
        ResourceLocation key = RegistryHelpers.getLocationFromBlock(state.getBlock());
        return "herbalbrews".equals(key.getNamespace()) ? key.getPath() : "";
    }
    /**
     * The six leaf-block stages treated as tea; tea_leaf_crate is not among them, so callers test
     * it on its own.
     */
    public static boolean tea(String path) {
        return path.equals("green_tea_leaf_block")
                || path.equals("dried_green_tea_leaf_block")
                || path.equals("mixed_tea_leaf_block")
                || path.equals("black_tea_leaf_block")
                || path.equals("oolong_tea_leaf_block")
                || path.equals("dried_out_green_tea_leaf_block");
    }
    /**
     * Tea stages with no drying progression left; visual treats them like any tea block at drying
     * 4.
     */
    private static boolean finished(String path) {
        return path.equals("black_tea_leaf_block")
                || path.equals("oolong_tea_leaf_block")
                || path.equals("dried_out_green_tea_leaf_block");
    }
    /**
     * Scans the state's properties for an IntegerProperty named drying and returns its value; a
     * block without one reports 0, the same as the first stage.
     */
    public static int drying(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof IntegerProperty && property.getName().equals("drying")) {
                return state.getValue((IntegerProperty)property);
            }
        }
        return 0;
    }
    private static boolean flower(String path) {
        return path.equals("hibiscus") || path.equals("lavender");
    }
    private static boolean grass(String path) {
        return path.equals("tea_plant")
                || path.equals("coffee_plant")
                || path.equals("rooibos_plant")
                || path.equals("yerba_mate_plant")
                || path.equals("wild_rooibos_plant")
                || path.equals("wild_yerba_mate_plant")
                || path.equals("wild_coffee_plant");
    }
    /**
     * Returns the override only when it handles this origin and its enabled getter yields TRUE; an
     * unhandled origin, a null or FALSE setting, or a block matching no group all give null.
     */
    public static BlockParticleOverride override(BlockState state, int origin) {
        String path = id(state);
        BlockParticleOverride override = null;
        if (path.equals("tea_leaf_crate") || tea(path)) {
            override = BlockParticleOverrides.TINTED_LEAF;
        } else if (flower(path)) {
            override = BlockParticleOverrides.TINTED_LEAF;
        } else if (grass(path)) {
            override = BlockParticleOverrides.GRASS_BLADE;
        }
        if (override == null) return null;
        return override.shouldReplaceParticleFromOrigin(origin)
                && Boolean.TRUE.equals(override.getOverrideEnabled_getter().get())
                ? override : null;
    }
    private static ParticleOptions option(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }
    /**
     * The crate always uses generic leaf particles textured from oak leaves rather than from the
     * crate itself, and lavender and hibiscus always give petals; any block not covered here gets
     * null.
     */
    @SuppressWarnings("deprecation")
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        String path = id(state);
        if (path.equals("tea_leaf_crate")) return option(FloraParticleRegistry.GENERIC_LEAF, Blocks.OAK_LEAVES.defaultBlockState());
        if (tea(path)) {
            // Finished tea, or any tea at drying 4, gives tinted dust when the roll is 0..37 (38
            // in 100); fresh green tea at drying 2 never rolls and always gives a leaf.
            if ((finished(path) || drying(state) == 4) && level.random.nextInt(100) < 38) return option(ModParticleTypes.TINTED_DUST, state);
            return option(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (path.equals("wild_coffee_plant")) {
            // The roll runs 0..9: 0-2 gives a speck (30%), 3-4 a petal (20%), and 5-9 a grass
            // blade (50%).
            int roll = level.random.nextInt(10);
            if (roll < 3) return option(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            if (roll < 5) return option(FloraParticleRegistry.FLOWER_PETAL, state);
            return option(FloraParticleRegistry.GRASS_BLADE, state);
        }
        if (path.equals("lavender")) return option(FloraParticleRegistry.FLOWER_PETAL, state);
        if (path.equals("hibiscus")) return option(FloraParticleRegistry.FLOWER_PETAL, state);
        return null;
    }
}
