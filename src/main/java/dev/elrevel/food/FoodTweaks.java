/*
 * Extends FoodParticleOverrides to more blocks from the farmersdelight and hearthandharvest
 * namespaces: mums, wild tomatoes, baskets, tatami, bags, rope coils and bamboo trellises.
 * override, visual and color each ask FoodParticleOverrides first and return its result whenever
 * it is non-null, so its rules take precedence. For mums, visual randomly picks a flower petal and
 * records that choice in a per-thread flag. color and mumGreenSprite later read that flag at style
 * 3, and color clears it, so visual has to run before them on the same thread. Colours come from
 * fixed palettes through pick.
 */
package dev.elrevel.food;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.bountiful.BountifulParticleRegistry;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class FoodTweaks {
    private FoodTweaks() {
    }

    /**
     * Per-thread hand-off between visual and the later color and mumGreenSprite calls. It is true
     * only after visual chose a petal for a mum, and it is cleared by the next mum visual call or
     * by color at style 3.
     */
    private static final ThreadLocal<Boolean> MUM_GREEN = ThreadLocal.withInitial(() -> Boolean.FALSE);
    private static final int[] TOMATO = {0xF87645, 0xC0341F, 0x941E33};
    private static final int[] GREEN = {0x4A692A, 0x738A41, 0x3B5827, 0x698036};
    /**
     * Every entry ends in "_mum"; extendKeys and visual strip those four characters to build
     * particle keys, and MUM_COLOR rows follow this order.
     */
    private static final String[] MUMS = {"blue_mum", "light_blue_mum", "orange_mum", "pink_mum", "purple_mum",
            "red_mum", "white_mum", "yellow_mum"};
    /**
     * Row i is the petal palette for MUMS[i]; color reads it at style 7 using mumIndex.
     */
    private static final int[][] MUM_COLOR = {
            {0x4F89D8, 0x256EAA, 0x1F5B8E, 0x4F91D8},
            {0xB8E3FB, 0x9BD0ED, 0x85B9DC, 0xC3E8FF},
            {0xEE8120, 0xDE6920, 0xC55518, 0xEE7520},
            {0xE2A0D0, 0xD484B5, 0xB96C9B, 0xEFB1DB},
            {0x9977B5, 0x8462A1, 0x72548F, 0xAC8AC6},
            {0xCE2535, 0xB82D46, 0xA3243F, 0xCE253F},
            {0xD5D5D5, 0xC9C9C9, 0xAFAFAF, 0xC2C2C2},
            {0xF0AB39, 0xE29235, 0xD97A1A, 0xF0A039}
    };
    private static final int[] STRAW = {0xD6C78C, 0xC7B67C, 0xE9DBA4, 0xB9A36E, 0xF0E4B9};
    private static final int[] WHITE_STRAW = {0xD6D0C0, 0xC5BDA7, 0xFFFFFF, 0xEBE9DF, 0xB0A68A};
    private static final int[] BAMBOO_YELLOW = {0xE8CB65, 0xDAB849, 0xC69F38, 0xF0DC87, 0xA98832};
    private static final int[] BAMBOO_GREEN = {0x80B347, 0x659B32, 0x9BC75C, 0x4E812B, 0xABC86A};
    private static final int[] BASKET_BROWN = {0xB38A4D, 0x997040, 0xC8A16B, 0x82603A};
    private static int[] RICE_WHITE = {0xFFFFFF, 0xF6F3E7, 0xECE7D8, 0xFAF8F0};
    private static final int[] POWDER_WHITE = {0xF6F1E2, 0xE8E3D9, 0xFFFFFF};
    private static final int[] CORN_YELLOW = {0xF4D25C, 0xE7B840, 0xFFDF70, 0xD8A43D};
    private static final int[] COCOA = {0x805132, 0x613A24, 0x9C6741, 0xB38357};
    private static final int[] MANURE = {0x5A4A2F, 0x6D5738, 0x443C29};
    private static final int[] HOPS = {0x6D9B3D, 0x85A94F, 0x517F31};
    private static final int[] ROPE_DARK = {0x613C11, 0x7B4F1E, 0x97652E, 0x512D13, 0x3C220E};

    static {
        // replaces the initial rice palette above
        RICE_WHITE = new int[] {0xB7AB9B, 0xCFC6BB, 0xE2DACF, 0xF8F1E9, 0x968674};
    }

    /**
     * Returns a new array with the original keys followed by one key per mum. For example,
     * "light_blue_mum" loses its last four characters and becomes "mum_light_blue", the same key
     * visual passes to BountifulParticleRegistry.get.
     */
    public static String[] extendKeys(String[] keys) {
        String[] result = Arrays.copyOf(keys, keys.length + MUMS.length);
        for (int i = 0; i < MUMS.length; i++)
            result[keys.length + i] = "mum_" + MUMS[i].substring(0, MUMS[i].length() - 4);
        return result;
    }

    private static ResourceLocation id(BlockState state) {
        return state == null ? null : BuiltInRegistries.BLOCK.getKey(state.getBlock());
    }

    private static boolean is(ResourceLocation key, String namespace, String path) {
        return key != null && namespace.equals(key.getNamespace()) && path.equals(key.getPath());
    }

    /**
     * Gives the position in MUMS, and so the row in MUM_COLOR, or -1 for null keys, other
     * namespaces and non-mum paths.
     */
    private static int mumIndex(ResourceLocation key) {
        if (key == null || !"hearthandharvest".equals(key.getNamespace())) return -1;
        String path = key.getPath();
        for (int i = 0; i < MUMS.length; i++)
            if (MUMS[i].equals(path)) return i;
        return -1;
    }

    /**
     * Returns "" for anything but the two hearthandharvest trellis blocks, so the callers' string
     * comparisons need no null check.
     */
    private static String trellisMaterial(BlockState state, ResourceLocation key) {
        if (key == null || !"hearthandharvest".equals(key.getNamespace())
                || (!"trellis".equals(key.getPath()) && !"crop_trellis".equals(key.getPath())))
            return "";
        // Uses the first property named "material". Enum-like values give their serialized name,
        // and other values fall back to toString in lowercase, so callers compare against
        // "bamboo_trellis" and "stripped_bamboo_trellis".
        for (Property<?> property : state.getProperties()) {
            if (!"material".equals(property.getName())) continue;
            Object value = state.getValue(property);
            return value instanceof StringRepresentable representable ? representable.getSerializedName()
                    : value.toString().toLowerCase(Locale.ROOT);
        }
        return "";
    }

    /**
     * Varargs matcher: true when the key is in hearthandharvest and its path equals any listed
     * path; fd below does the same for farmersdelight.
     */
    private static boolean hh(ResourceLocation key, String... paths) {
        if (key == null || !"hearthandharvest".equals(key.getNamespace())) return false;
        for (String path : paths) if (path.equals(key.getPath())) return true;
        return false;
    }

    private static boolean fd(ResourceLocation key, String... paths) {
        if (key == null || !"farmersdelight".equals(key.getNamespace())) return false;
        for (String path : paths) if (path.equals(key.getPath())) return true;
        return false;
    }

    /**
     * Null from FoodParticleOverrides means it has no rule, so the checks below run only then; an
     * explicit value such as NONE still wins.
     */
    public static BlockParticleOverride override(BlockState state, int origin) {
        BlockParticleOverride value = FoodParticleOverrides.override(state, origin);
        if (value != null) return value;
        ResourceLocation key = id(state);
        if (fd(key, "rice_bag")) return BlockParticleOverrides.TINTED_LEAF;
        if (fd(key, "bamboo_basket")) return BlockParticleOverrides.GRASS_BLADE;
        if (fd(key, "wooden_basket")) return BlockParticleOverrides.GRASS_BLADE;
        if (fd(key, "tatami", "half_tatami_mat", "full_tatami_mat")) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
        if (hh(key, "scarecrow")) return BlockParticleOverrides.GRASS_BLADE;
        if (hh(key, "rope_coil")) return BlockParticleOverrides.GRASS_BLADE;
        if (hh(key, "gunpowder_bag", "flour_bag", "sugar_bag", "salt_bag")) return BlockParticleOverrides.DUST;
        if (hh(key, "corn_kernel_bag", "cocoa_bean_bag", "manure_bag", "hops_bag", "feather_bag"))
            return BlockParticleOverrides.TINTED_LEAF;
        // Trellis material is checked last because it reads block properties rather than just the
        // key.
        String trellis = trellisMaterial(state, key);
        if ("bamboo_trellis".equals(trellis) || "stripped_bamboo_trellis".equals(trellis))
            return BlockParticleOverrides.HEAVY_GRASS_BLADE;
        return null;
    }

    private static ParticleOptions block(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }

    /**
     * Builds a vanilla item particle from an item looked up by namespace and path, used for hops
     * and feathers.
     */
    private static ParticleOptions item(String namespace, String path) {
        var item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
        return new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(item));
    }

    /**
     * Chooses the particle type and texture state for one particle, taking FoodParticleOverrides'
     * answer first. A null result means no rule applies.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        ParticleOptions value = FoodParticleOverrides.visual(state, level);
        if (value != null) return value;
        ResourceLocation key = id(state);
        if (key == null) return null;
        int mum = mumIndex(key);
        if (mum >= 0) {
            // The flag is cleared first so that a speck or registry particle from this call does
            // not inherit an earlier petal choice.
            MUM_GREEN.set(false);
            // Odds: 1/8 speck; otherwise 1/4 of the remaining 7/8, which is 7/32, petal with the
            // green flag set; the other 21/32 use the mum's own registered particle.
            if (level.random.nextInt(8) == 0) return block(FloraParticleRegistry.SNOWBELLE_SPECK, state);
            if (level.random.nextInt(4) == 0) {
                MUM_GREEN.set(true);
                return block(FloraParticleRegistry.FLOWER_PETAL, state);
            }
            // Builds the same key that extendKeys added, for example "mum_red", and returns null
            // when BountifulParticleRegistry has no type under it.
            ParticleType type = BountifulParticleRegistry.get("mum_" + MUMS[mum].substring(0, MUMS[mum].length() - 4));
            return type == null ? null : block(type, state);
        }
        // Two draws out of twenty, a 10% chance, give a flower petal and the rest give grass
        // blades.
        if (fd(key, "wild_tomatoes"))
            return level.random.nextInt(20) < 2 ? block(FloraParticleRegistry.FLOWER_PETAL, state)
                    : block(FloraParticleRegistry.GRASS_BLADE, state);
        // One draw in three gives a large stick and two give grass blades.
        if (fd(key, "bamboo_basket"))
            return level.random.nextInt(3) == 0 ? block(FloraParticleRegistry.LARGE_STICK, state)
                    : block(FloraParticleRegistry.GRASS_BLADE, state);
        if (fd(key, "wooden_basket")) return block(FloraParticleRegistry.GRASS_BLADE, state);
        if (fd(key, "rice_bag")) return block(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        if (hh(key, "scarecrow")) return block(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
        if (hh(key, "rope_coil")) return block(FloraParticleRegistry.GRASS_BLADE, state);
        if (hh(key, "gunpowder_bag")) return block(ParticleTypes.BLOCK, state);
        if (hh(key, "flour_bag", "sugar_bag")) return block(ParticleTypes.BLOCK, state);
        if (hh(key, "salt_bag")) return block(ParticleTypes.BLOCK, state);
        if (hh(key, "corn_kernel_bag", "cocoa_bean_bag", "manure_bag"))
            return block(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        // One draw in six gives a hops item particle and the rest give specks.
        if (hh(key, "hops_bag"))
            return level.random.nextInt(6) == 0 ? item("hearthandharvest", "hops") : block(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        if (hh(key, "feather_bag")) return item("minecraft", "feather");
        String trellis = trellisMaterial(state, key);
        if ("bamboo_trellis".equals(trellis) || "stripped_bamboo_trellis".equals(trellis))
            return block(FloraParticleRegistry.LARGE_STICK, state);
        return null;
    }

    /**
     * Extra burst spawned directly into the level when a block breaks, separate from the override,
     * visual and color lookups.
     */
    public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
        ResourceLocation key = id(state);
        if (fd(key, "rice_bag")) {
            for (int i = 0; i < 10; i++) {
                // Spawn points fall within 0.15 to 0.85 of the block on x and z, and between 0.25
                // and 0.80 above its base.
                double x = pos.getX() + 0.15 + level.random.nextDouble() * 0.7;
                double y = pos.getY() + 0.25 + level.random.nextDouble() * 0.55;
                double z = pos.getZ() + 0.15 + level.random.nextDouble() * 0.7;
                // Specks start with no horizontal speed and fall at between 0.135 and 0.19 per
                // tick.
                level.addParticle(block(FloraParticleRegistry.SNOWBELLE_SPECK, state), x, y, z, 0.0,
                        -0.135 - level.random.nextDouble() * 0.055, 0.0);
            }
        }
        // Old feather item burst, keyed to a disabled path name.
        if (hh(key, "feather_bag_old_item_particle_disabled")) {
            // Twelve feathers spawn between 0.4 and 0.8 up, drifting at most 0.0175 sideways with
            // a small upward speed of 0.025.
            for (int i = 0; i < 12; i++) {
                double x = pos.getX() + 0.15 + level.random.nextDouble() * 0.7;
                double y = pos.getY() + 0.4 + level.random.nextDouble() * 0.4;
                double z = pos.getZ() + 0.15 + level.random.nextDouble() * 0.7;
                level.addParticle(item("minecraft", "feather"), x, y, z,
                        (level.random.nextDouble() - 0.5) * 0.035, 0.025, (level.random.nextDouble() - 0.5) * 0.035);
            }
        }
    }

    /**
     * Replaces the sprite only for style 3 of a mum whose last visual call chose a petal, drawing
     * sprites.get(nextInt(5), 8), that is 0 to 4 out of 8. It returns null otherwise and, unlike
     * color, does not clear the flag.
     */
    public static TextureAtlasSprite mumGreenSprite(SpriteSet sprites, RandomSource random, BlockState state, int style) {
        return style == FloraColourSampler.STYLE_PETAL && mumIndex(id(state)) >= 0 && MUM_GREEN.get() ? sprites.get(random.nextInt(5), 8) : null;
    }

    /**
     * Returns an {alpha, r, g, b} colour for one particle style, or null when no rule applies,
     * after FoodParticleOverrides has had first say.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) {
        int[] value = FoodParticleOverrides.color(state, level, style);
        if (value != null) return value;
        ResourceLocation key = id(state);
        int mum = mumIndex(key);
        if (mum >= 0) {
            // Reading the green flag also clears it, so a single petal choice tints only one
            // style-3 colour request.
            if (style == FloraColourSampler.STYLE_PETAL && MUM_GREEN.get()) {
                MUM_GREEN.set(false);
                return pick(level, GREEN);
            }
            // Mums colour only styles 3 (when flagged) and 7; other styles fall through to the
            // null at the end.
            if (style == FloraColourSampler.STYLE_PIXEL) return pick(level, MUM_COLOR[mum]);
        }
        if (fd(key, "wild_tomatoes") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, TOMATO);
        // Rice bags colour both style 3 and style 7 from RICE_WHITE, which holds the palette
        // assigned in the static block.
        if (fd(key, "rice_bag") && (style == FloraColourSampler.STYLE_PIXEL || style == FloraColourSampler.STYLE_PETAL)) return pick(level, RICE_WHITE);
        if (fd(key, "tatami", "half_tatami_mat", "full_tatami_mat")) return pick(level, STRAW);
        // Bamboo baskets use yellow for style 2 and brown for every other style, while tatami and
        // wooden baskets ignore the style.
        if (fd(key, "bamboo_basket")) return pick(level, style == FloraColourSampler.STYLE_LARGE_STICK ? BAMBOO_YELLOW : BASKET_BROWN);
        if (fd(key, "wooden_basket")) return pick(level, BASKET_BROWN);
        if (hh(key, "scarecrow")) return pick(level, WHITE_STRAW);
        if (hh(key, "rope_coil")) return pick(level, ROPE_DARK);
        if (hh(key, "corn_kernel_bag") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, CORN_YELLOW);
        if (hh(key, "cocoa_bean_bag") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, COCOA);
        if (hh(key, "manure_bag") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, MANURE);
        if (hh(key, "hops_bag") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, HOPS);
        if (hh(key, "feather_bag") && style == FloraColourSampler.STYLE_PIXEL) return pick(level, POWDER_WHITE);
        // The green versus yellow choice separates the plain and stripped bamboo trellis, which
        // share the same override and visual.
        String trellis = trellisMaterial(state, key);
        if ("bamboo_trellis".equals(trellis)) return pick(level, BAMBOO_GREEN);
        if ("stripped_bamboo_trellis".equals(trellis)) return pick(level, BAMBOO_YELLOW);
        return null;
    }

    private static int[] pick(ClientLevel level, int[] palette) {
        int rgb = palette[level.random.nextInt(palette.length)];
        // >>> binds tighter than &, so each term is shift-then-mask, giving {255, red, green,
        // blue} just like FoodParticleOverrides.colorOf.
        return new int[]{255, rgb >>> 16 & 255, rgb >>> 8 & 255, rgb & 255};
    }
}
