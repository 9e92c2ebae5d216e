/*
 * Supplies client-side particle rules for blocks from the hearthandharvest and bountifulfares
 * namespaces, identified by their block registry key. Scarecrows reuse the jack-o-straw rules from
 * BountifulParticles. Powder sacks get a dust override with a weighted random block texture. The
 * manure bag gets a colour palette, and blueberry and raspberry bushes get leaf and berry
 * particles keyed to their age. Each public method returns null when none of its rules match, and
 * the results of override, visual and color are looked up per particle style or per spawn.
 */
package dev.elrevel.food;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.bountiful.BountifulParticles;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public final class FoodParticleOverrides {
    private FoodParticleOverrides() {}

    /**
     * Palettes are packed 0xRRGGBB ints; colorOf draws one entry uniformly at random on every
     * call, so each particle can get a different shade.
     */
    private static final int[] JACK_STRAW = {0xAB9225, 0x94801E, 0x8A7320, 0xBFAB31, 0xCBB630};
    private static final int[] MANURE = {0x352103, 0x3C2504, 0x533105, 0x442904, 0x683D07};
    // berry foliage + bush berries
    private static final int[] BERRY_LEAF = {0x527333, 0x6B8742, 0x405F2A, 0x799348};
    private static final int[] BLUEBERRY = {0x30365B, 0x383F7D, 0x4C3D70};
    private static final int[] RASPBERRY = {0xA8456F, 0xD35479, 0x763659};

    /**
     * Null-safe key lookup: a null state yields a null key, which every caller treats as no match.
     */
    private static ResourceLocation id(BlockState state) {
        return state == null ? null : BuiltInRegistries.BLOCK.getKey(state.getBlock());
    }

    /**
     * Exact match on both namespace and path, so a block with the same path in another namespace
     * is not matched.
     */
    private static boolean is(BlockState state, String mod, String path) {
        ResourceLocation key = id(state);
        return key != null && mod.equals(key.getNamespace()) && path.equals(key.getPath());
    }

    /**
     * Finds the first property named "age" whose current value is an Integer, whatever its range.
     * Returns -1 for a null state or a block with no such property, so age checks against 2 fail
     * cleanly.
     */
    private static int age(BlockState state) {
        if (state == null) return -1;
        for (Property<?> property : state.getProperties()) {
            if ("age".equals(property.getName()) && state.getValue(property) instanceof Integer value) return value;
        }
        return -1;
    }

    /**
     * Only the two hearthandharvest bush paths match; berryColor relies on this when it treats
     * every non-blueberry match as raspberry.
     */
    private static boolean berries(BlockState state) {
        ResourceLocation key = id(state);
        return key != null && "hearthandharvest".equals(key.getNamespace())
                && ("blueberry_bush".equals(key.getPath()) || "raspberry_bush".equals(key.getPath()));
    }

    // Powder sacks that use the dust visual.
    private static boolean powder(BlockState state) {
        ResourceLocation key = id(state);
        // A null key or a foreign namespace fails here, so the switch below never sees a null
        // path.
        if (key == null || !"hearthandharvest".equals(key.getNamespace())) return false;
        return switch (key.getPath()) {
            case "flour_bag", "salt_bag", "gunpowder_bag", "sugar_bag" -> true;
            default -> false;
        };
    }

    /**
     * Result is {alpha, red, green, blue} with alpha fixed at 255; for example 0xAABBCC gives
     * {255, 170, 187, 204}.
     */
    private static int[] colorOf(ClientLevel level, int[] palette) {
        int rgb = palette[level.random.nextInt(palette.length)];
        return new int[] {255, (rgb >>> 16) & 255, (rgb >>> 8) & 255, rgb & 255};
    }

    /**
     * The block registry returns air for an unknown key, so the comparison detects a missing
     * bountifulfares block and falls back to the hay block's default state.
     */
    public static BlockState jackState() {
        Block block = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("bountifulfares", "white_jack_o_straw"));
        return block == Blocks.AIR ? Blocks.HAY_BLOCK.defaultBlockState() : block.defaultBlockState();
    }

    // Scarecrows borrow the jack-o-straw state.
    public static BlockState strawState(BlockState state) {
        return is(state, "hearthandharvest", "scarecrow") ? jackState() : state;
    }

    // True for scarecrows and for the upper half of jack-o-straws.
    public static boolean upperStraw(BlockState state) {
        // Scarecrows count as upper straw regardless of their properties.
        if (is(state, "hearthandharvest", "scarecrow")) return true;
        String path = BountifulParticles.path(state);
        // The property check comes before getValue, so jack-o-straw states without a double-block
        // half return false instead of throwing.
        return path.endsWith("_jack_o_straw") && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER;
    }

    /**
     * Checked in order: scarecrow first, then the feather bag, which gets the explicit NONE
     * override rather than null, then the four powder sacks, which share DUST.
     */
    public static BlockParticleOverride override(BlockState state, int origin) {
        if (is(state, "hearthandharvest", "scarecrow"))
            return BountifulParticles.override(jackState(), origin);
        if (is(state, "hearthandharvest", "feather_bag")) return BlockParticleOverride.NONE;
        if (powder(state)) return BlockParticleOverrides.DUST;
        return null;
    }

    /**
     * Scarecrows always use grass blades textured with the jack-o-straw state; powder sacks get
     * tinted dust textured with a randomly weighted vanilla block, chosen again on every call.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        if (is(state, "hearthandharvest", "scarecrow"))
            return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, jackState());
        if (powder(state)) {
            // id(state) is non-null here because powder(state) already required a hearthandharvest
            // key.
            Block powderBlock = switch (id(state).getPath()) {
                // nextInt(8) yields 0 to 7: six of eight draws give pink concrete powder, one pink
                // terracotta, and one white concrete powder.
                case "salt_bag" -> switch (level.random.nextInt(8)) {
                    case 0, 1, 2, 3, 4, 5 -> Blocks.PINK_CONCRETE_POWDER;
                    case 6 -> Blocks.PINK_TERRACOTTA;
                    default -> Blocks.WHITE_CONCRETE_POWDER;
                };
                // Out of seven draws, one gives black, two give light gray and four give gray
                // concrete powder.
                case "gunpowder_bag" -> switch (level.random.nextInt(7)) {
                    case 0 -> Blocks.BLACK_CONCRETE_POWDER;
                    case 1, 2 -> Blocks.LIGHT_GRAY_CONCRETE_POWDER;
                    default -> Blocks.GRAY_CONCRETE_POWDER;
                };
                // Four of eight draws give sand, three sandstone and one white concrete powder.
                case "flour_bag" -> switch (level.random.nextInt(8)) {
                    case 0, 1, 2, 3 -> Blocks.SAND;
                    case 4, 5, 6 -> Blocks.SANDSTONE;
                    default -> Blocks.WHITE_CONCRETE_POWDER;
                };
                // Only sugar_bag reaches this branch, since powder() admits just four paths: one
                // draw in ten gives light gray, the rest white.
                default -> level.random.nextInt(10) == 0
                        ? Blocks.LIGHT_GRAY_CONCRETE_POWDER
                        : Blocks.WHITE_CONCRETE_POWDER;
            };
            return new BlockParticleOption(ModParticleTypes.TINTED_DUST, powderBlock.defaultBlockState());
        }
        return null;
    }

    /**
     * The scarecrow defers to the Bountiful palette for the jack-o-straw state at the same style;
     * the manure bag uses MANURE for every style.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) {
        if (is(state, "hearthandharvest", "scarecrow"))
            return BountifulParticles.palette(jackState(), level, style);
        if (is(state, "hearthandharvest", "manure_bag"))
            return colorOf(level, MANURE);
        return null;
    }

    // Berry bushes at age 2 shed leaf or speck particles.
    public static ParticleOptions berryVisual(BlockState state, ClientLevel level) {
        // The age must be exactly 2, so bushes at any other age shed nothing here even though
        // berryColor still colours style 7 above age 2.
        if (!berries(state) || age(state) != 2) return null;
        // One draw in five gives a speck and the rest give a leaf, both textured with the bush's
        // own state.
        ParticleType<BlockParticleOption> type = level.random.nextInt(5) == 0
                ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.GENERIC_LEAF;
        return new BlockParticleOption(type, state);
    }

    // Styles 0 and 4 take leaf colours; style 7 takes the bush's berry colour from age 2 on.
    public static int[] berryColor(BlockState state, ClientLevel level, int style) {
        if (!berries(state)) return null;
        if (style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) return colorOf(level, BERRY_LEAF);
        // berries() has already limited the path to the two bushes, so anything that is not the
        // blueberry bush is the raspberry bush.
        if (style == FloraColourSampler.STYLE_PIXEL && age(state) >= 2)
            return colorOf(level, "blueberry_bush".equals(id(state).getPath()) ? BLUEBERRY : RASPBERRY);
        return null;
    }
}
