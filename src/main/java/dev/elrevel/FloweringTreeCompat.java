/*
 * Chooses the particle options and colors for flowering, wisteria, maple, palm and other tree
 * blocks, keyed by the block's registry id string. visual is the entry point. It first offers the
 * state to several other routers, then works through a fixed order of id checks. Flower-bearing
 * ids there may yield FLOWER_PARTICLE, whose factory builds a SaplingFlowerParticle. flowerIndex
 * links the two: the index that lets visual spawn a flower is the same one that picks the sprite
 * frame inside the particle. palette gives a random ARGB color for the same ids, again deferring
 * first to TreeParticleAdjustments.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle.petal.FallingPetal;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FloweringTreeCompat {
    /**
     * Assigned outside this class. visual checks it for null before use, so until it is set, the
     * daisies get petals and other flower ids get a leaf or speck particle or none.
     */
    public static ParticleType<BlockParticleOption> FLOWER_PARTICLE;
    private FloweringTreeCompat() {}

    /**
     * Builds the namespaced registry id, such as "biomesoplenty:jacaranda_leaves". A null state
     * yields an empty string, which matches none of the ids listed in this class.
     */
    private static String id(BlockState state) {
        return state == null ? "" : state.getBlock().builtInRegistryHolder().key().location().toString();
    }

    /**
     * Maps a block id to a flower sprite index, or -1 when the block has no flowers. The three
     * explicit ids are checked first; after that, any non-negative result from
     * MagnoliaCobaltParticles.leafFlowerIndex takes precedence over the switch. Both visual and
     * the particle factory call this, so the index that decides whether a flower may spawn also
     * picks its frame.
     */
    private static int flowerIndex(String id) {
        if ("regions_unexplored:daisy".equals(id)) {
            return 25;
        }
        if ("regions_unexplored:felicia_daisy".equals(id)) {
            return 26;
        }
        if ("biomesoplenty:endbloom".equals(id)) {
            return 27;
        }

        int leaf = MagnoliaCobaltParticles.leafFlowerIndex(id);
        if (leaf >= 0) {
            return leaf;
        }

        // A tree's sapling and leaves share one index; windswept:flowering_acacia_sapling has no
        // leaves entry. Example: "regions_unexplored:pink_magnolia_leaves" returns 3 unless
        // leafFlowerIndex has already matched it.
        return switch (id) {
            case "regions_unexplored:white_magnolia_sapling",
                 "regions_unexplored:white_magnolia_leaves" -> 4;
            case "regions_unexplored:pink_magnolia_sapling",
                 "regions_unexplored:pink_magnolia_leaves" -> 3;
            case "regions_unexplored:blue_magnolia_sapling",
                 "regions_unexplored:blue_magnolia_leaves" -> 2;
            case "biomesoplenty:jacaranda_sapling",
                 "biomesoplenty:jacaranda_leaves" -> 1;
            case "windswept:flowering_acacia_sapling" -> 0;
            case "biomesoplenty:flowering_oak_sapling",
                 "biomesoplenty:flowering_oak_leaves" -> 6;
            case "regions_unexplored:flowering_sapling",
                 "regions_unexplored:flowering_leaves" -> 5;
            default -> -1;
        };
    }

    /**
     * Falling-petal particle drawn with one sprite from the shared set, chosen once in the
     * constructor from the flower index.
     */
    private static final class SaplingFlowerParticle extends FallingPetal {
        SaplingFlowerParticle(ClientLevel level, double x, double y, double z,
                              double dx, double dy, double dz, SpriteSet sprites, int flower) {
            super(level, x, y, z, dx, dy, dz, sprites, 1.0F);
            // Index 6 switches to frame 7 on half of spawns, so that tree shows two flower
            // sprites; every other index is used as given.
            int frame = flower == 6 && random.nextBoolean() ? 7 : flower;
            // The frame is mapped through flowerFrame, and a negative result is clamped to 0. It
            // is then passed as the age against a count of 27, the largest index flowerIndex
            // returns.
            setSprite(sprites.get(Math.max(0, MagnoliaCobaltParticles.flowerFrame(frame, random)), 27));
            // Neutral white lets the sprite's own colors show. It runs before tintGreenMagnolia,
            // so any tint that call applies is not overwritten.
            setColor(1.0F, 1.0F, 1.0F);
            // The render quad and the bounding box are given the same 0.09 size.
            this.quadSize = 0.09F;
            setSize(0.09F, 0.09F);
            MagnoliaCobaltParticles.tintGreenMagnolia(this, level, x, y, z, flower);
        }
    }

    /**
     * The returned provider builds one particle per spawn request. It reads the block state the
     * options carry to recompute the flower index for that spawn.
     */
    public static ModParticleTypes.SpriteProviderReg<BlockParticleOption> factory() {
        return set -> (options, level, x, y, z, dx, dy, dz) ->
                new SaplingFlowerParticle(level, x, y, z, dx, dy, dz, set, flowerIndex(id(options.getState())));
    }

    /**
     * Picks the particle for a tree or flower block, returning null when nothing here applies. The
     * daisy ids come first. Then WebElreVel, CobaltRouting, MushroomDotCompat and
     * TreeParticleAdjustments are asked in that order, and the first non-null answer wins. Only
     * after those does the null check on state and level run, followed by the id rules. An id
     * claimed by an earlier router never reaches a later check.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        if ("regions_unexplored:daisy".equals(FloraMappings.id(state))) {
            // One in three daisy spawns uses the flower particle, once it is set; the other two use
            // FLOWER_PETAL.
            if (FLOWER_PARTICLE != null && level.random.nextInt(3) == 0) {
                return new BlockParticleOption(FLOWER_PARTICLE, state);
            }
            return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
        }
        if ("regions_unexplored:felicia_daisy".equals(FloraMappings.id(state))) {
            // The felicia daisy uses the same one-in-three split.
            if (FLOWER_PARTICLE != null && level.random.nextInt(3) == 0) {
                return new BlockParticleOption(FLOWER_PARTICLE, state);
            }
            return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
        }
        ParticleOptions web = WebElreVel.visual(state, level);
        if (web != null) {
            return web;
        }
        ParticleOptions cobalt = CobaltRouting.visual(state, level);
        if (cobalt != null) {
            return cobalt;
        }
        ParticleOptions mushroom = MushroomDotCompat.visual(state, level);
        if (mushroom != null) {
            return mushroom;
        }
        ParticleOptions adjustedTree = TreeParticleAdjustments.visual(state, level);
        if (adjustedTree != null) {
            return adjustedTree;
        }
        if (state == null || level == null) {
            return null;
        }

        String id = id(state);
        // Palm blocks ignore their own state and emit the particle of the bountifulfares palm
        // frond block instead.
        if (id.equals("regions_unexplored:palm_sapling") || id.equals("biomesoplenty:palm_sapling")
                || id.equals("regions_unexplored:palm_leaves") || id.equals("biomesoplenty:palm_leaves")) {
            return palmFrond(state);
        }
        if (ruWisteria(id)) {
            // nextInt(10) < 7 is true for 0 to 6, so regions_unexplored wisteria gives a speck 7
            // times in 10. The natures_spirit wisteria check that follows reverses the split in
            // favor of leaves.
            return particle(level.random.nextInt(10) < 7
                    ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (nsWisteria(id)) {
            return particle(level.random.nextInt(10) < 7
                    ? FloraParticleRegistry.GENERIC_LEAF : FloraParticleRegistry.SNOWBELLE_SPECK, state);
        }
        if (id.equals("regions_unexplored:cobalt_sapling") || id.equals("regions_unexplored:cobalt_webbing")) {
            return particle(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        }
        if (id.equals("regions_unexplored:disabled_cobalt_nylium_hook")) {
            return particle(FloraParticleRegistry.TINTED_MOSS_CLUMP, state);
        }
        if (id.equals("regions_unexplored:brimwood_sapling")
                || id.equals("regions_unexplored:brimwood_leaves_no_override")) {
            // Brimwood gives a speck on 1 of 4 rolls and a leaf otherwise; apple oak below uses 1
            // of 5.
            return particle(level.random.nextInt(4) == 0
                    ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (id.equals("regions_unexplored:apple_oak_sapling") || id.equals("regions_unexplored:apple_oak_leaves")) {
            return particle(level.random.nextInt(5) == 0
                    ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.GENERIC_LEAF, state);
        }
        // Each of these ids always uses PINE_LEAF, with no random split.
        if (id.equals("natures_spirit:sugi_sapling") || id.equals("natures_spirit:joshua_sapling")
                || id.equals("natures_spirit:joshua_leaves") || id.equals("natures_spirit:cedar_sapling")
                || id.equals("natures_spirit:cedar_leaves") || id.equals("biomesoplenty:bramble_leaves")) {
            return particle(FloraParticleRegistry.PINE_LEAF, state);
        }
        // Maple saplings take the particle of their matching leaves block. The instanceof pattern
        // is false for null, so missing leaves or no option from MapleLeafParticles both give
        // null.
        if (mapleSapling(id)) {
            BlockState leaves = matchingLeaves(id);
            return leaves != null && MapleLeafParticles.createOption(leaves) instanceof ParticleOptions options
                    ? options : null;
        }
        // Every id in colorAudited also has an entry in palette, which supplies the color for this
        // generic leaf.
        if (colorAudited(id)) {
            return particle(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (id.equals("regions_unexplored:bamboo_sapling")) {
            return new BlockParticleOption(FloraParticleRegistry.LARGE_STICK, state);
        }
        // From here on, only flower-bearing ids continue; every other id gets no particle.
        if (flowerIndex(id) < 0) {
            return null;
        }
        // A one-in-four flower roll, skipped while FLOWER_PARTICLE is unset. For jacaranda leaves
        // the steps below give a flower 1/4 of the time, a speck 3/4 × 1/7 = 3/28, and a generic
        // leaf 3/4 × 6/7 = 9/14.
        if (FLOWER_PARTICLE != null && level.random.nextInt(4) == 0) {
            return new BlockParticleOption(FLOWER_PARTICLE, state);
        }
        if (id.equals("biomesoplenty:flowering_oak_leaves")) {
            return particle(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        if (id.equals("biomesoplenty:jacaranda_leaves") && level.random.nextInt(7) == 0) {
            return particle(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        }
        // Magnolia and jacaranda ids fall back to a generic leaf. Other flower ids, such as
        // windswept:flowering_acacia_sapling, biomesoplenty:flowering_oak_sapling and the
        // regions_unexplored flowering blocks, reach the final null when the flower roll fails.
        if (id.equals("regions_unexplored:white_magnolia_sapling")
                || id.equals("regions_unexplored:white_magnolia_leaves")
                || id.equals("regions_unexplored:pink_magnolia_sapling")
                || id.equals("regions_unexplored:pink_magnolia_leaves")
                || id.equals("regions_unexplored:blue_magnolia_sapling")
                || id.equals("regions_unexplored:blue_magnolia_leaves")
                || id.equals("biomesoplenty:jacaranda_sapling")
                || id.equals("biomesoplenty:jacaranda_leaves")) {
            return particle(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        return null;
    }

    /**
     * Lists the maple saplings handled through matchingLeaves. Every entry ends in "_sapling",
     * which matchingLeaves relies on when it strips the suffix.
     */
    private static boolean mapleSapling(String id) {
        return switch (id) {
            case "nomansland:maple_sapling",
                 "nomansland:red_maple_sapling",
                 "natures_spirit:orange_maple_sapling",
                 "natures_spirit:red_maple_sapling",
                 "natures_spirit:yellow_maple_sapling",
                 "biomesoplenty:red_maple_sapling",
                 "biomesoplenty:orange_maple_sapling",
                 "biomesoplenty:yellow_maple_sapling" -> true;
            default -> false;
        };
    }

    // Swaps the "_sapling" suffix for "_leaves" and looks up that block.
    private static BlockState matchingLeaves(String sapling) {
        // "_sapling" is 8 characters, so "biomesoplenty:red_maple_sapling" becomes
        // "biomesoplenty:red_maple_leaves".
        ResourceLocation id = ResourceLocation.parse(sapling.substring(0, sapling.length() - 8) + "_leaves");
        Block block = BuiltInRegistries.BLOCK.get(id);
        // The block registry returns AIR for an unregistered id; that maps to null so callers skip
        // the particle.
        return block == Blocks.AIR ? null : block.defaultBlockState();
    }

    private static BlockParticleOption particle(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }

    /**
     * Uses the vanilla block particle with the palm frond's default state rather than the passed
     * state, or returns null when no block is registered under that id.
     */
    private static BlockParticleOption palmFrond(BlockState state) {
        Block frond = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("bountifulfares", "palm_frond"));
        return frond == Blocks.AIR ? null : new BlockParticleOption(ParticleTypes.BLOCK, frond.defaultBlockState());
    }

    /**
     * The regions_unexplored wisteria saplings and leaves, whose split in visual favors specks.
     */
    private static boolean ruWisteria(String id) {
        return switch (id) {
            case "regions_unexplored:wisteria_sapling",
                 "regions_unexplored:lavender_wisteria_sapling",
                 "regions_unexplored:salmon_wisteria_sapling",
                 "regions_unexplored:sky_wisteria_sapling",
                 "regions_unexplored:wisteria_leaves",
                 "regions_unexplored:lavender_wisteria_leaves",
                 "regions_unexplored:salmon_wisteria_leaves",
                 "regions_unexplored:sky_wisteria_leaves" -> true;
            default -> false;
        };
    }

    /**
     * Only natures_spirit wisteria saplings are listed, not their leaves; in visual these mostly
     * give generic leaves.
     */
    private static boolean nsWisteria(String id) {
        return switch (id) {
            case "natures_spirit:purple_wisteria_sapling",
                 "natures_spirit:blue_wisteria_sapling",
                 "natures_spirit:pink_wisteria_sapling",
                 "natures_spirit:white_wisteria_sapling" -> true;
            default -> false;
        };
    }

    /**
     * Saplings that get a plain generic leaf in visual, each with a matching palette entry.
     */
    private static boolean colorAudited(String id) {
        return switch (id) {
            case "regions_unexplored:small_oak_sapling",
                 "natures_spirit:palo_verde_sapling",
                 "natures_spirit:aspen_sapling",
                 "biomesoplenty:willow_sapling",
                 "nomansland:walnut_sapling",
                 "minecraft:birch_sapling",
                 "biomesoplenty:rainbow_birch_sapling" -> true;
            default -> false;
        };
    }

    // Returns {alpha, red, green, blue} of a color picked at random from the block's palette.
    public static int[] palette(BlockState state, ClientLevel level, int style) {
        // An adjusted palette takes precedence; this class's table is used only when
        // TreeParticleAdjustments returns null.
        int[] adjusted = TreeParticleAdjustments.palette(state, level, style);
        if (adjusted != null) {
            return adjusted;
        }
        if (state == null || level == null) {
            return null;
        }
        String id = id(state);
        // Entries are 0xRRGGBB ints. Several ids switch to a different set when style is 7.
        // Brimwood has no palette outside style 7, so null is returned. The four regions_unexplored
        // wisteria kinds use their green set in style 7 on only half of calls, through nextBoolean.
        int[] palette = switch (id) {
            case "regions_unexplored:apple_oak_sapling",
                 "regions_unexplored:apple_oak_leaves" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0xf40000, 0xcb0000, 0xff7b7b}
                    : new int[]{0x57ad3f, 0x408f2f, 0x1f6519, 0x105210};
            case "regions_unexplored:cobalt_sapling" -> new int[]{0x373abf, 0x292a92, 0x202176};
            case "regions_unexplored:cobalt_webbing" -> new int[]{0x2f32ae, 0x4245d8, 0x5d65ff, 0x292a92, 0x373abf};
            case "regions_unexplored:disabled_cobalt_nylium_hook" ->
                    new int[]{0x373abf, 0x292a92, 0x4245d8, 0x535bf3, 0x202176};
            case "regions_unexplored:brimwood_sapling",
                 "regions_unexplored:brimwood_leaves_no_override" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0xf76809, 0xfaaa18, 0xfce24b}
                    : null;
            // Repeated entries weight the pick, because it is uniform over the array. Pink
            // magnolia draws each of its two greens half the time, and blue magnolia splits evenly
            // between two greens and two blues.
            case "regions_unexplored:pink_magnolia_sapling",
                 "regions_unexplored:pink_magnolia_leaves" -> new int[]{0x84992d, 0x738726, 0x84992d, 0x738726};
            case "regions_unexplored:blue_magnolia_sapling",
                 "regions_unexplored:blue_magnolia_leaves" -> new int[]{0x84992d, 0x738726, 0x85a3e5, 0xa9bfef};
            case "regions_unexplored:white_magnolia_leaves" -> new int[]{0xe5c8d7, 0xf7dfea, 0xfffeff};
            case "biomesoplenty:jacaranda_leaves" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0x3f6a2a, 0x4c7930, 0x568736}
                    : new int[]{0x8791d8, 0x7b80d2, 0x9d8ae0, 0xb29cea};
            case "regions_unexplored:small_oak_sapling" ->
                    new int[]{0x408f2f, 0x1f6519, 0x57ad3f};
            case "natures_spirit:palo_verde_sapling" ->
                    new int[]{0xc9cd3a, 0xf1ec2e, 0xdbe246, 0xd1b12a};
            case "natures_spirit:aspen_sapling" ->
                    new int[]{0xaab654, 0xbecf48, 0xa09e3b, 0x7d8737, 0xd7da53};
            case "biomesoplenty:willow_sapling" ->
                    new int[]{0x1f6143, 0x164e39, 0x378a5d, 0x49a870};
            case "nomansland:walnut_sapling" ->
                    new int[]{0x454e26, 0x394321, 0x2b3416, 0x4e5a28, 0x5a662d};
            case "minecraft:birch_sapling" ->
                    new int[]{0x428c37, 0x67a343, 0x286a2e};
            case "biomesoplenty:rainbow_birch_sapling" ->
                    new int[]{0xacbf62, 0x7eaf59, 0xe6c347, 0x267f7b, 0x30648c, 0xb86426,
                            0xe59d32, 0x869f4a, 0x5ba15c, 0x467b47, 0xd35a35, 0xc0a23b};
            case "regions_unexplored:lavender_wisteria_sapling",
                 "regions_unexplored:lavender_wisteria_leaves" -> style == FloraColourSampler.STYLE_PIXEL && level.random.nextBoolean()
                    ? new int[]{0x628a46, 0x82ab46, 0x3e6136}
                    : new int[]{0x8a64c2, 0x633dab, 0xae7eda, 0x7255b3};
            case "natures_spirit:blue_wisteria_sapling" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0x5f7cd2, 0x6999dc, 0x4f6bbf}
                    : new int[]{0x547e28, 0x628f31, 0x446520};
            case "natures_spirit:pink_wisteria_sapling" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0xd66dad, 0xef90b8, 0xb95c95}
                    : new int[]{0x547e28, 0x628f31, 0x446520};
            case "natures_spirit:purple_wisteria_sapling" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0xa265ba, 0xc37ada, 0x83589a}
                    : new int[]{0x547e28, 0x628f31, 0x446520};
            case "natures_spirit:white_wisteria_sapling" -> style == FloraColourSampler.STYLE_PIXEL
                    ? new int[]{0xc99faa, 0xf5c5ca, 0x9d7f87}
                    : new int[]{0x547e28, 0x628f31, 0x446520};
            case "regions_unexplored:salmon_wisteria_sapling",
                 "regions_unexplored:salmon_wisteria_leaves" -> style == FloraColourSampler.STYLE_PIXEL && level.random.nextBoolean()
                    ? new int[]{0x628a46, 0x82ab46, 0x3e6136}
                    : new int[]{0xcd7d8e, 0x9e4a70, 0xee99a2, 0xb65c81};
            case "regions_unexplored:sky_wisteria_sapling",
                 "regions_unexplored:sky_wisteria_leaves" -> style == FloraColourSampler.STYLE_PIXEL && level.random.nextBoolean()
                    ? new int[]{0x628a46, 0x82ab46, 0x3e6136}
                    : new int[]{0x5e98be, 0x475a97, 0x7abedf, 0x537eb1};
            case "regions_unexplored:wisteria_sapling",
                 "regions_unexplored:wisteria_leaves" -> style == FloraColourSampler.STYLE_PIXEL && level.random.nextBoolean()
                    ? new int[]{0x628a46, 0x82ab46, 0x3e6136}
                    : new int[]{0x752f89, 0x983fa8, 0xbd70bc, 0xfad4fd, 0xea7fe8};
            default -> null;
        };
        if (palette == null) {
            return null;
        }
        int color = palette[level.random.nextInt(palette.length)];
        // Shifts bind tighter than &, so each channel is one byte and alpha is always 255.
        // Example: 0xf40000 gives {255, 244, 0, 0}.
        return new int[]{255, color >>> 16 & 255, color >>> 8 & 255, color & 255};
    }
}
