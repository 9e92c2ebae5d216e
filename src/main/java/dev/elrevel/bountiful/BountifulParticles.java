/*
 * Maps blocks from the bountifulfares namespace to particle behaviour for block breaking, placing
 * and landing. Every decision starts from path(), which reduces a state to its registry path
 * passed through CoconutParticleRegistry.hideCoconut, and then tests that path against fixed name
 * sets. override picks an override category, visual picks the concrete particle options, and
 * palette picks an ARGB colour. The density methods scale particle counts on the current thread
 * between beginDensity and endDensity. onBreak and onPlace call the sibling emitters first, then
 * for coir beds also spawn particles at the partner half under a thread-local guard.
 */
package dev.elrevel.bountiful;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.CoconutParticleRegistry;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.herbal.HerbalCoffeeEmitter;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class BountifulParticles {
    private static final String NS = "bountifulfares:";
    /**
     * A path can sit in several of these sets, for example flowering_apple_leaves is in TREES and
     * is also a NONFLOWERING key, so the order of tests in override and visual decides which
     * treatment wins.
     */
    private static final java.util.Set<String> TREES = java.util.Set.of("apple_leaves","golden_apple_leaves","orange_leaves","lemon_leaves","plum_leaves","walnut_leaves","hoary_leaves","flowering_apple_leaves","flowering_golden_apple_leaves","flowering_orange_leaves","flowering_lemon_leaves","flowering_plum_leaves");
    private static final java.util.Set<String> FLOWERS = java.util.Set.of("chamomile_flowers","honeysuckle","violet_bellflower","prismarine_blossom");
    private static final java.util.Set<String> PALM = java.util.Set.of("palm_frond","wall_palm_frond","palm_crown");
    private static final java.util.Set<String> MULCH = java.util.Set.of("palm_mulch","palm_mulch_block","walnut_mulch","walnut_mulch_block","grassy_dirt");
    private static final java.util.Set<String> COIR = java.util.Set.of("packed_coconut_coir","coir_bricks","coir_brick_slab","coir_brick_stairs","coir_brick_wall","coir_carpet","coir_bed");
    private static final java.util.Set<String> GROWTH = java.util.Set.of("tea_shrub","gooseberries","leeks","maize_crop","wild_beetroots","wild_carrots","wild_leeks","wild_maize","wild_potatoes","wild_wheat","wild_elderberry_vine","wild_passion_fruit_vine","vine_trellis","spongekin_sprout","fallen_walnuts");
    /**
     * Keys each flowering leaf block to its plain variant; visual uses the value to build a
     * generic leaf particle textured from the plain block, and override sends every key to
     * TINTED_LEAF.
     */
    public static final Map<String,String> NONFLOWERING = Map.of(
        "flowering_apple_leaves","apple_leaves", "flowering_golden_apple_leaves","golden_apple_leaves",
        "flowering_orange_leaves","orange_leaves", "flowering_lemon_leaves","lemon_leaves",
        "flowering_plum_leaves","plum_leaves");

    private BountifulParticles() {}

    /**
     * A null state and any block outside the bountifulfares namespace both pass an empty string to
     * hideCoconut, so callers never get another mod's path back.
     */
    public static String path(final BlockState state) {
        if (state == null) return CoconutParticleRegistry.hideCoconut("");
        final ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!"bountifulfares".equals(id.getNamespace())) return CoconutParticleRegistry.hideCoconut("");
        String path = id.getPath();

        // These three ids are handed to hideCoconut as an empty string instead of their own path.
        if (path.equals("walnut_mulch")) {
            path = "";
        } else if (path.equals("walnut_mulch_block")) {
            path = "";
        } else if (path.equals("palm_crown")) {
            path = "";
        }

        return CoconutParticleRegistry.hideCoconut(path);
    }

    /**
     * Suffix match, so every jack-o-straw variant counts without having to list it in a set.
     */
    private static boolean straw(final String p) {
        return p.endsWith("_jack_o_straw");
    }

    /**
     * spongekin_stem is outside GROWTH, and any path ending in _sapling also counts as growing.
     */
    private static boolean growing(final String p) {
        return "spongekin_stem".equals(p) || GROWTH.contains(p) || p.endsWith("_sapling");
    }

    /**
     * Early checks run in order and the first match wins; they return null, NONE, VANILLA or a
     * category constant directly, without consulting its enabled flag. Only the set-based
     * candidate at the end is gated on its enabled flag and on origin.
     */
    public static BlockParticleOverride override(final BlockState state, final int origin) {
        if ("flowering_apple_leaves".equals(path(state))) return BlockParticleOverrides.TINTED_LEAF;
        if (BfAdjustments.upperStraw(state)) return BlockParticleOverride.NONE;
        if ("tea_shrub".equals(path(state))) return BlockParticleOverride.NONE;
        if (WalnutParticleFallback.isWalnut(state)) return BlockParticleOverride.VANILLA;
        if (path(state).equals("walnut_mulch") || path(state).equals("walnut_mulch_block")) return BlockParticleOverride.VANILLA;
        if ("walnut_mulch".equals(path(state))) return null;
        if ("walnut_mulch_block".equals(path(state))) return null;
        if ("palm_crown".equals(path(state))) return null;
        if (GoldenBlossomCompat.disabled(state)) return BlockParticleOverride.NONE;
        if (NONFLOWERING.containsKey(path(state))) return BlockParticleOverrides.TINTED_LEAF;
        if ("grassy_dirt".equals(path(state))) return BlockParticleOverrides.GRASS_BLADE;
        if (saplingLeaf(state) != null) return BlockParticleOverrides.TINTED_LEAF;
        if (straw(path(state))) return BlockParticleOverrides.GRASS_BLADE;
        if (FLOWERS.contains(path(state))) return null;
        if (straw(path(state))) return null;
        if (FLOWERS.contains(path(state))) return BlockParticleOverrides.GRASS_BLADE;
        final String path = path(state);
        // If path() yields an empty string, no override is returned.
        if (path.isEmpty()) return null;

        final BlockParticleOverride candidate;
        // Sets are tested from the leaf set down to flour_block, and a path found in several sets
        // takes the first matching category.
        if (TREES.contains(path)) {
            candidate = BlockParticleOverrides.TINTED_LEAF;
        } else if (PALM.contains(path) || COIR.contains(path) || straw(path)) {
            candidate = BlockParticleOverrides.HEAVY_GRASS_BLADE;
        } else if (FLOWERS.contains(path) || growing(path) || MULCH.contains(path)) {
            candidate = BlockParticleOverrides.GRASS_BLADE;
        } else if (path.equals("flour_block")) {
            candidate = BlockParticleOverrides.DUST;
        } else {
            return null;
        }

        // Boolean.TRUE.equals counts a null enabled value as off; when the category is off or
        // should not replace particles from this origin, the caller gets null instead of the
        // candidate.
        return Boolean.TRUE.equals(candidate.getOverrideEnabled_getter().get()) && candidate.shouldReplaceParticleFromOrigin(origin)
            ? candidate : null;
    }

    /**
     * Returns the particle to spawn for a state, or null for none. BfAdjustments and
     * TeaShrubParticleMix get the first say, then golden blossoms, flowering leaves, saplings,
     * straw and spongekin, and only then the path-set fallbacks.
     */
    public static ParticleOptions visual(final BlockState state, final ClientLevel level) {
        if ("__no_flowering_apple_exclusion__".equals(path(state))) return null;
        ParticleOptions generated = BfAdjustments.passion(state, level);
        if (generated != null) return generated;
        generated = TeaShrubParticleMix.visual(state, level);
        if (generated != null) return generated;
        if (GoldenBlossomCompat.disabled(state)) return null;
        if (GoldenBlossomCompat.isGolden(state))
            return GoldenBlossomCompat.visual(state, level);
        if (NONFLOWERING.containsKey(path(state))) {
            // One roll in four uses the block's own registered particle type when one exists; on
            // the other rolls, or when none is registered, it uses a generic leaf textured from
            // the plain block, so flowering_plum_leaves falls back to plum_leaves.
            if (level.random.nextInt(4) == 0) {
                final ParticleType<BlockParticleOption> type = BountifulParticleRegistry.get(path(state));
                if (type != null)
                    return new BlockParticleOption(type, state);
            }

            return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF,
                BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("bountifulfares", NONFLOWERING.get(path(state)))).defaultBlockState());
        }
        final BlockState saplingState = saplingLeaf(state);
        // Saplings use their grown leaf block's state, so the particles match that tree's leaves.
        if (saplingState != null) return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, saplingState);
        // Straw uses a heavy grass blade whose state comes from BfAdjustments.strawState rather
        // than the straw block itself.
        if (straw(path(state))) return new BlockParticleOption(FloraParticleRegistry.HEAVY_GRASS_BLADE, BfAdjustments.strawState(state));
        if ("spongekin_sprout".equals(path(state)) || "spongekin_stem".equals(path(state)))
            return new BlockParticleOption(FloraParticleRegistry.KELP_TETRIS, state);
        // Blocks in FLOWERS get no particle from this method.
        if (FLOWERS.contains(path(state))) return null;
        if (FLOWERS.contains(path(state))) {
            final ParticleType<BlockParticleOption> direct = FloraParticleRegistry.FLOWER_PETAL;
            if (direct != null) return new BlockParticleOption(direct, state);
            return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
        }
        if (straw(path(state))) return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, Blocks.HAY_BLOCK.defaultBlockState());
        if (straw(path(state))) return new BlockParticleOption(ParticleTypes.BLOCK, state);

        final String path = path(state);
        if (FLOWERS.contains(path))
            return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
        if (path.isEmpty()) return null;
        if (NONFLOWERING.containsKey(path)) {
            if (level.random.nextInt(10) == 0) {
                final ParticleType<BlockParticleOption> type = BountifulParticleRegistry.get(path);
                if (type != null)
                    return new BlockParticleOption(type, state);
            }
            final BlockState leaf = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("bountifulfares", NONFLOWERING.get(path))).defaultBlockState();
            return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, leaf);
        }
        // Leaf blocks that have no flowering mapping keep their own state for the generic leaf.
        if (TREES.contains(path)) return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state);
        if (FLOWERS.contains(path)) {
            final ParticleType<BlockParticleOption> registered = BountifulParticleRegistry.get(path);
            return new BlockParticleOption(registered == null ? FloraParticleRegistry.FLOWER_PETAL : registered, state);
        }
        // Palm blocks use the standard block-break particle of their own state.
        if (PALM.contains(path)) return new BlockParticleOption(ParticleTypes.BLOCK, state);
        if (straw(path)) return new BlockParticleOption(ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState());
        if (COIR.contains(path)) return new BlockParticleOption(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
        // grassy_dirt uses the short grass state, so the blades look like grass rather than dirt.
        if (path.equals("grassy_dirt"))
            return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, Blocks.SHORT_GRASS.defaultBlockState());
        // Mulch and growing blocks get grass blades textured from their own state.
        if (MULCH.contains(path) || growing(path))
            return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, state);

        return null;
    }

    /**
     * Returns a colour as {alpha, red, green, blue}, each from 0 to 255, or null when no colour
     * applies; style decides which tables are consulted.
     */
    public static int[] palette(final BlockState state, final ClientLevel level, final int style) {
        // On style 6, flowering golden apple leaves always get opaque white.
        if (style == FloraColourSampler.STYLE_EXACT_TEXTURE && "flowering_golden_apple_leaves".equals(path(state))) return new int[] {255, 255, 255, 255};
        // On style 3, three rolls in five give chamomile its lightest colour directly; the other
        // two fall through to the four-colour chamomile table below.
        if (style == FloraColourSampler.STYLE_PETAL && "chamomile_flowers".equals(path(state)) && level.random.nextInt(5) < 3)
            return rgb(0xF5F9FA);
        // Straw picks one of five yellows with equal odds on any style; nextInt(5) only yields 0
        // to 4, so the default arm repeats case 0.
        if (straw(path(state)))
            return rgb(switch (level.random.nextInt(5)) {
                case 0 -> 0xAB9225;
                case 1 -> 0x94801E;
                case 2 -> 0x8A7320;
                case 3 -> 0xBFAB31;
                case 4 -> 0xCBB630;
                default -> 0xAB9225;
            });
        // One roll in five gives these flowers one of two greens with even odds; otherwise they
        // fall through to their petal table.
        if (style == FloraColourSampler.STYLE_PETAL && ("honeysuckle".equals(path(state)) || "violet_bellflower".equals(path(state))) && level.random.nextInt(5) == 0)
            return rgb(level.random.nextInt(2) == 0 ? 0x4A8F28 : 0x2B702A);
        // Leeks get the lighter green on two rolls in three and the darker green on the third,
        // whatever the style.
        if ("leeks".equals(path(state))) {
            if (level.random.nextInt(3) != 0)
                return rgb(0x4A8F28);
            return rgb(0x2B702A);
        }
        if (straw(path(state))) return null;
        if (straw(path(state))) return new int[] {255, 195, 174, 112};
        if (straw(path(state))) return new int[] {195, 174, 112, 255};
        final String path = path(state);
        if (path.isEmpty()) return null;
        // On style 3, one colour is picked uniformly from the path's table; violet_bellflower,
        // for example, rolls nextInt(5) over its five purples.
        if (style == FloraColourSampler.STYLE_PETAL) {
            final int[] colors = switch (path) {
                case "chamomile_flowers" -> new int[] {0xF5F9FA, 0xE1DCCE, 0xD6C2AB, 0xB0A67F};
                case "honeysuckle" -> new int[] {0xFFE172, 0xFEFFE8, 0xE6A160, 0xCE823E};
                case "violet_bellflower" -> new int[] {0x955DE9, 0xB071FF, 0x774ED6, 0xCB88FF, 0x5F20C2};
                case "flowering_apple_leaves", "flowering_golden_apple_leaves" -> new int[] {0xFFD7F1, 0xFFAED9, 0xFF82BD, 0xF55B91};
                case "flowering_orange_leaves" -> new int[] {0xF5ECBE, 0xFEC017, 0xFFFFFF};
                case "flowering_lemon_leaves" -> new int[] {0xE8E9C6, 0xBCA658, 0xFFFFFF};
                case "flowering_plum_leaves" -> new int[] {0xF46B98, 0xEE367A, 0xFF93B5, 0xC72260};
                default -> null;
            };
            if (colors != null) return rgb(colors[level.random.nextInt(colors.length)]);
        }
        // Sources 4 and 1 share the mulch and coir tables; any path without a table gets null.
        if (style == FloraColourSampler.STYLE_GRASS || style == FloraColourSampler.STYLE_HEAVY) {
            final int[] colors = switch (path) {
                case "palm_mulch", "palm_mulch_block" -> new int[] {0x5A6131, 0x616F36, 0x6C7A3C, 0x4C5328};
                case "packed_coconut_coir", "coir_bricks", "coir_brick_slab", "coir_brick_stairs", "coir_brick_wall", "coir_carpet", "coir_bed" -> new int[] {0x885940, 0x9C684B, 0x946145, 0x7D5334};
                default -> null;
            };
            if (colors != null) return rgb(colors[level.random.nextInt(colors.length)]);
        }
        return null;
    }

    /**
     * Per-thread flags: EXTRA and PLACING_EXTRA mark a partner bed spawn in progress, and REDUCED
     * turns on halving in density. Because they are thread-locals, spawns on different threads do
     * not see each other's flags.
     */
    private static final ThreadLocal<Boolean> EXTRA = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> PLACING_EXTRA = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> REDUCED = ThreadLocal.withInitial(() -> false);

    /**
     * Saplings and grassy_dirt turn reduction on and any other state turns it off, so each call
     * replaces the previous setting; endDensity must follow so later counts on this thread are not
     * halved.
     */
    public static void beginDensity(final BlockState state) {
        if (saplingLeaf(state) != null) { REDUCED.set(true); return; }
        REDUCED.set("grassy_dirt".equals(path(state)));
    }

    public static void endDensity() { REDUCED.set(false); }

    /**
     * Halves positive counts rounding up, with a floor of one: 5 becomes 3 and 1 stays 1. Zero and
     * negative counts are returned unchanged.
     */
    public static int density(final int count) {
        return REDUCED.get() && count > 0 ? Math.max(1, (count + 1) / 2) : count;
    }

    /**
     * Splits a 0xRRGGBB value into opaque channels, so 0x4A8F28 becomes {255, 74, 143, 40}.
     */
    private static int[] rgb(final int color) {
        return new int[] {255, color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF};
    }

    /**
     * Returns null unless the state has both a horizontal facing and a bed part. A HEAD half
     * facing north gives the block to its south, and a FOOT half facing north gives the block to
     * its north.
     */
    private static BlockPos otherHalf(final BlockState state, final BlockPos pos) {
        if (!state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
            || !state.hasProperty(BlockStateProperties.BED_PART))
            return null;
        final net.minecraft.core.Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return pos.relative(state.getValue(BlockStateProperties.BED_PART) == net.minecraft.world.level.block.state.properties.BedPart.HEAD
            ? facing.getOpposite() : facing);
    }

    /**
     * The emitters always run, with 5 passed to the blossom emitter here against 3 on place; only
     * coir beds go on to the partner-half step.
     */
    public static void onBreak(final ClientLevel level, final BlockState state, final BlockPos pos) {
        BfAdjustments.spawn(level, state, pos, true);
        HerbalCoffeeEmitter.spawn(level, state, pos, true);
        TeaShrubLeafEmitter.spawn(level, state, pos, true);
        BountifulBlossomEmitter.spawn(level, state, pos, 5);
        // While EXTRA is set, any nested call on this thread returns here, so spawning the partner
        // half cannot set off another partner spawn.
        if (!path(state).equals("coir_bed") || EXTRA.get()) return;
        final BlockPos other = otherHalf(state, pos);
        if (other == null) return;
        BlockState otherState = level.getBlockState(other);
        // If the neighbour is not a coir bed, the broken state is reused so the partner position
        // still gets coir particles.
        if (!path(otherState).equals("coir_bed"))
            otherState = state;
        // Origin 2 is passed to override, and when it yields null no partner particles are
        // spawned.
        final BlockParticleOverride override = override(otherState, 2);
        if (override == null) return;
        EXTRA.set(true);
        // The finally block clears the flag even if spawning throws, so later breaks on this
        // thread are not blocked.
        try {
            SpawnParticles.spawnBlockBreakParticle(level, otherState, other, override);
        } finally {
            EXTRA.set(false);
        }
    }

    /**
     * Mirrors onBreak with its own flag, so a break and a place guard never block each other; the
     * partner spawn here needs no override.
     */
    public static void onPlace(final ClientLevel level, final BlockPos pos, final BlockState state) {
        BfAdjustments.spawn(level, state, pos, false);
        HerbalCoffeeEmitter.spawn(level, state, pos, false);
        TeaShrubLeafEmitter.spawn(level, state, pos, false);
        BountifulBlossomEmitter.spawn(level, state, pos, 3);
        if (!path(state).equals("coir_bed") || PLACING_EXTRA.get()) return;
        final BlockPos other = otherHalf(state, pos);
        if (other == null) return;
        BlockState otherState = level.getBlockState(other);
        if (!path(otherState).equals("coir_bed"))
            otherState = state;
        PLACING_EXTRA.set(true);
        try {
            SpawnParticles.spawnBlockPlaceParticle(level, other, otherState);
        } finally {
            PLACING_EXTRA.set(false);
        }
    }

    /**
     * Falls below 1.2 produce nothing. Only coir, mulch and straw blocks react, and only when
     * visual returns a particle.
     */
    public static void landing(final ClientLevel level, final BlockPos pos, final float distance) {
        if (distance < 1.2f) return;
        final BlockState state = level.getBlockState(pos);
        final String path = path(state);
        if (!COIR.contains(path) && !MULCH.contains(path) && !straw(path)) return;
        final ParticleOptions particle = visual(state, level);
        if (particle == null) return;
        // Count grows with fall distance and is capped at 6: a fall of 5 gives 2 + 2 = 4, and a
        // fall of 9 or more gives 6. grassy_dirt always gets 2.
        final int count = path.equals("grassy_dirt") ? 2 : Math.min(6, 2 + (int) (distance / 2.0f));
        for (int i = 0; i < count; i++) {
            // Particles start in the middle half of the top face, just above it, rising slowly and
            // drifting up to 0.075 sideways.
            final double x = pos.getX() + 0.25 + level.random.nextDouble() * 0.5;
            final double z = pos.getZ() + 0.25 + level.random.nextDouble() * 0.5;
            level.addParticle(particle, x, pos.getY() + 1.02, z,
                (level.random.nextDouble() - 0.5) * 0.15,
                0.04 + level.random.nextDouble() * 0.08,
                (level.random.nextDouble() - 0.5) * 0.15);
        }
    }

    /**
     * Builds the leaf path from the sapling path: apple_sapling gives apple_leaves,
     * hoary_apple_sapling gives hoary_leaves, and palm_sapling gives palm_frond. Any other path
     * returns null.
     */
    public static BlockState saplingLeaf(final BlockState state) {
        final String path = path(state);
        if (!path.endsWith("_sapling")) return null;
        String leaves = path.substring(0, path.length() - "_sapling".length()) + "_leaves";
        if ("hoary_apple_leaves".equals(leaves)) leaves = "hoary_leaves";
        if ("palm_leaves".equals(leaves)) leaves = "palm_frond";
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("bountifulfares", leaves)).defaultBlockState();
    }
}
