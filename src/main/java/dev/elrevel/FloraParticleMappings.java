/*
 * Chooses flora particle behaviour for block states from several optional mods, keyed by the
 * registry id string that FloraMappings.id yields. override picks a BlockParticleOverride, visual
 * picks a particle type and color picks a palette entry. visual and color first ask
 * DuckweedFloraParticles and fall back to the private flora tables only when it returns null.
 * onBreak spawns extra speck particles when certain plants are broken, and duckweedUpdate forwards
 * block changes to DuckweedFloraParticles. Particle types are read from FloraParticleRegistry's
 * static fields, so its register method must have run first, and all randomness comes from the
 * client level's random source.
 */
package dev.elrevel;

import dev.elrevel.fintastic.FintasticCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Flora particle overrides, visuals, colours and break effects for optional mods.
 */
public final class FloraParticleMappings {

    /**
     * Bare sapling paths; isSapling matches them only under the bountifulfares namespace.
     */
    private static final Set<String> SAPLINGS =
            Set.of("apple_sapling", "plum_sapling", "lemon_sapling", "orange_sapling", "golden_apple_sapling");
    /**
     * Palettes are 0xRRGGBB ints and choice picks one entry uniformly, so repeats weigh the odds:
     * 0xffffff appears twice in SAPLING_LEMON, giving it a 2 in 5 chance.
     */
    private static final int[] SAPLING_APPLE = {0xffd7f1, 0xffaed9, 0xff82bd, 0xf55b91, 0xffffff};
    private static final int[] SAPLING_PLUM = {0xffd7f1, 0xffaed9, 0xf55b91, 0xff82bd, 0xffffff};
    private static final int[] SAPLING_LEMON = {0xffffff, 0xe7decc, 0xffcd00, 0xffffff, 0xffcd00};
    private static final int[] SAPLING_ORANGE = {0xffffff, 0xf5ecbe, 0xfebf17, 0xffffff, 0xfebf17};
    private static final int[] SAPLING_GOLD = {0xffffff, 0xffdb14, 0xe3a30f, 0xffdb14, 0xffffff};
    private static final int[] BAMBOO = {0xefd97e, 0xd9c25e, 0xc2b54e, 0xbba84c, 0xab9748};
    private static final int[] HOPS = {0xb0c149, 0xc5cb75, 0xb9c764, 0x8aa331, 0x768d2b};
    private static final int[] SPONGEKIN = {0x46bd7e, 0x4eac6d, 0x519b61, 0x49885c};
    /**
     * colorFlora indexes rows by the crop age clamped to 0..3, so exactly four rows are needed;
     * each row is one palette.
     */
    private static final int[][] GRAPE_GREEN = {
        {0xbebd9e, 0xa29c74, 0xe6e7dc},
        {0xd1cf8b, 0xbfb057, 0xeceed5},
        {0xbbcb91, 0xa8b660, 0xe4ecd7},
        {0x96bb62, 0x839f43, 0xbbd6a0}
    };
    /**
     * Same layout as GRAPE_GREEN, with one row per age stage 0 to 3.
     */
    private static final int[][] GRAPE_RED = {
        {0x835542, 0xa67352, 0xbea080},
        {0x763f45, 0x954e4e, 0xb27972},
        {0x653656, 0x7f4365, 0xa2587a},
        {0x5a3059, 0x713c6a, 0x914f81}
    };
    private static final int[] LEAVES = {0x566d32, 0x62783c, 0x3f5a26, 0x36501d};
    /**
     * Left non-final because the static block below reassigns it; static initializers run in
     * source order, so colorFlora only ever sees the seven-entry palette.
     */
    private static int[] WILD_MAIZE = {0xb9aa53, 0x957178, 0x7c7c3c, 0xa7868d};

    // Replaces the initial palette above.
    static {
        WILD_MAIZE = new int[] {0x8ba22c, 0x789230, 0x6a8722, 0x597715, 0x8ba22c, 0x789230, 0xb9aa53};
    }

    private static final int[] COASTER = {0xc2a27d, 0xb89060, 0xa37946, 0x956a36};
    private static final int[] SPORE_PURPLE = {0xdab0d4, 0xd9b6cf, 0xc98aba, 0xf0d4e4};
    private static final int[] SPORE_YELLOW = {0xfff0a6, 0xf2d66a, 0xe5d38c};
    private static final int[] CELESTIAL_YELLOW = {0xffffed, 0xfff5b4, 0xebd18a, 0xebcf88};
    private static final int[] MURUBLIGHT = {0x574778, 0x4d416b, 0x675791, 0x9980a1, 0xb393b9};
    private static final int[] COTTON_WHITE = {0xf2e9dd, 0xe1d3c0, 0xccbeac};

    private FloraParticleMappings() {
    }

    /**
     * A null state maps to the empty string, which equals none of the ids compared below, so every
     * lookup falls through to its default.
     */
    private static String id(BlockState state) {
        return state == null ? "" : FloraMappings.id(state);
    }

    private static boolean isSapling(String id) {
        // 15 is the length of "bountifulfares:", so substring strips the namespace;
        // "bountifulfares:plum_sapling" yields "plum_sapling", which is in SAPLINGS.
        return id.startsWith("bountifulfares:") && SAPLINGS.contains(id.substring(15));
    }

    /**
     * Matches the property by name rather than by a Property constant, so it works for blocks from
     * any mod; returns fallback when the property is absent or its value is not a Number.
     */
    private static int property(BlockState state, String name, int fallback) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name) && state.getValue(property) instanceof Number number) return number.intValue();
        }
        return fallback;
    }

    /**
     * Returns the value as text instead: StringRepresentable values give their serialized name,
     * others their toString, and an absent property gives the empty string.
     */
    private static String attribute(BlockState state, String name) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) {
                Comparable<?> value = state.getValue(property);
                return value instanceof StringRepresentable representable ? representable.getSerializedName() : String.valueOf(value);
            }
        }
        return "";
    }

    /**
     * Yields "green_grape" or "red_grape" only for a crop_trellis whose plant property holds one
     * of those; any other block or plant gives "", which callers test with isEmpty.
     */
    private static String grapes(BlockState state, String id) {
        if (!"hearthandharvest:crop_trellis".equals(id)) return "";
        String plant = attribute(state, "plant");
        return plant.equals("green_grape") || plant.equals("red_grape") ? plant : "";
    }

    /**
     * Unpacks 0xRRGGBB into an alpha-first array, so rgba(0x566d32, 255) gives {255, 86, 109, 50};
     * callers may overwrite index 0 to change the alpha.
     */
    private static int[] rgba(int rgb, int alpha) {
        return new int[] {alpha, rgb >>> 16 & 255, rgb >>> 8 & 255, rgb & 255};
    }

    /**
     * Each call allocates a new array, so callers can change the result without altering the
     * palette.
     */
    private static int[] choice(ClientLevel level, int[] colors) {
        return rgba(colors[level.random.nextInt(colors.length)], 255);
    }

    /**
     * The option pairs the particle type with the block state it was spawned for.
     */
    private static ParticleOptions option(ParticleType<BlockParticleOption> type, BlockState state) {
        return new BlockParticleOption(type, state);
    }

    // --------------------------------------------------------------------------------------
    // Effects override merge
    // --------------------------------------------------------------------------------------

    public static BlockParticleOverride override(
            BlockState state,
            int origin) {
        // A non-null result from BambooCoirParticles wins over everything here; after it the
        // checks run in order and the first matching id decides. Moving a line therefore changes
        // which override a block gets: spore_blossom, for example, returns DUST at its first
        // check.
        var bambooOverride = BambooCoirParticles.override(state, origin);
        if (bambooOverride != null) return bambooOverride;
        if ("bountifulfares:spongekin".equals(id(state))) return BlockParticleOverrides.DUST;
        if ("enderscape:murublight_shelf".equals(id(state))) return BlockParticleOverrides.DUST;
        if ("minecraft:spore_blossom".equals(id(state))) return BlockParticleOverrides.DUST;
        if ("bountifulfares:bamboo_trellis".equals(id(state))) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
        if ("bountifulfares:coconut".equals(id(state))) return BlockParticleOverrides.HEAVY_GRASS_BLADE;

        String id = id(state);
        if (id.equals("bountifulfares:coconut")) return BlockParticleOverride.VANILLA;
        if (id.equals("brewinandchewin:coaster") || id.equals("bountifulfares:bamboo_trellis")) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
        if (id.equals("minecraft:spore_blossom")) return BlockParticleOverrides.GRASS_BLADE;
        // && binds tighter than ||, so the trellis matches only when it grows grapes, while
        // wild_maize and murublight_shelf match unconditionally.
        if (id.equals("bountifulfares:wild_maize") || id.equals("hearthandharvest:crop_trellis") && !grapes(state, id).isEmpty() || id.equals("enderscape:murublight_shelf")) {
            return BlockParticleOverrides.GRASS_BLADE;
        }
        if (id.equals("hearthandharvest:wild_hops") || id.equals("bountifulfares:spongekin")) return BlockParticleOverrides.GRASS_BLADE;
        // null means this state gets no override.
        return null;
    }

    // --------------------------------------------------------------------------------------
    // Particle visual merge
    // --------------------------------------------------------------------------------------

    private static ParticleOptions visualFlora(BlockState state, ClientLevel level) {
        // As in override, the first matching check returns, so order decides the particle.
        if ("bountifulfares:bamboo_trellis".equals(id(state))) {
            return option(FloraParticleRegistry.LARGE_STICK, state);
        }

        if ("bountifulfares:coconut".equals(id(state))) {
            // nextInt(9) == 0 gives a 1 in 9 chance of a large stick; otherwise a grass blade.
            return option(level.random.nextInt(9) == 0 ? FloraParticleRegistry.LARGE_STICK : FloraParticleRegistry.GRASS_BLADE, state);
        }

        String id = id(state);

        if (isSapling(id)) {
            // One call in five yields a speck; the other four return null, so the sapling emits
            // nothing then.
            return level.random.nextInt(5) == 0 ? option(FloraParticleRegistry.SNOWBELLE_SPECK, state) : null;
        }

        if (!grapes(state, id).isEmpty()) {
            // Vines at age 1 or more give a speck one time in four and a leaf otherwise; a missing
            // age counts as 0, so such vines always give a leaf.
            return property(state, "age", 0) >= 1 && level.random.nextInt(4) == 0
                    ? option(FloraParticleRegistry.SNOWBELLE_SPECK, state)
                    : option(FloraParticleRegistry.GENERIC_LEAF, state);
        }

        if (id.equals("hearthandharvest:cotton")) {
            int age = property(state, "age", 0);
            // Below age 2 cotton gives nothing; at age 2 or 3 a speck appears 1 time in 12, at age
            // 4 or more 1 in 5, and otherwise null is returned.
            return age >= 2 && level.random.nextInt(age >= 4 ? 5 : 12) == 0
                    ? option(FloraParticleRegistry.SNOWBELLE_SPECK, state)
                    : null;
        }

        if (id.equals("minecraft:spore_blossom")) {
            // 1 in 24 chance of a speck; otherwise a flower petal.
            return option(level.random.nextInt(24) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL, state);
        }

        if (id.equals("bountifulfares:wild_maize")) return option(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
        if (id.equals("brewinandchewin:coaster")) return option(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
        if (id.equals("bountifulfares:bamboo_trellis")) return option(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
        if (id.equals("enderscape:murublight_shelf")) return option(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        return null;
    }

    // --------------------------------------------------------------------------------------
    // Color selection merge
    // --------------------------------------------------------------------------------------

    private static int[] colorFlora(BlockState state, ClientLevel level, int style) {
        // A tint index of 7 selects alternate palettes for several blocks, while other blocks
        // ignore the index; null is returned when no palette applies.
        String id = id(state);

        if (isSapling(id) && style == FloraColourSampler.STYLE_PIXEL) {
            int[] colors;
            switch (id) {
                case "bountifulfares:apple_sapling" -> colors = SAPLING_APPLE;
                case "bountifulfares:plum_sapling" -> colors = SAPLING_PLUM;
                case "bountifulfares:lemon_sapling" -> colors = SAPLING_LEMON;
                case "bountifulfares:orange_sapling" -> colors = SAPLING_ORANGE;
                // default covers golden_apple_sapling, the only remaining entry of SAPLINGS.
                default -> colors = SAPLING_GOLD;
            }
            return choice(level, colors);
        }

        String grapes = grapes(state, id);
        if (!grapes.isEmpty()) {
            if (style == FloraColourSampler.STYLE_PIXEL) {
                // The clamp keeps the row index within 0..3: age 5 picks row 3 and a missing age
                // picks row 0, so the grape tables are never overrun.
                int stage = Math.min(3, Math.max(0, property(state, "age", 0)));
                return choice(level, grapes.equals("red_grape") ? GRAPE_RED[stage] : GRAPE_GREEN[stage]);
            }
            // Any other tint index on a grape trellis uses LEAVES, whatever the grape colour.
            return choice(level, LEAVES);
        }

        // Cotton younger than age 2 falls through to the later checks and ends at null.
        if (id.equals("hearthandharvest:cotton") && style == FloraColourSampler.STYLE_PIXEL && property(state, "age", 0) >= 2) {
            return choice(level, COTTON_WHITE);
        }
        if (id.equals("hearthandharvest:wild_hops") && style == FloraColourSampler.STYLE_PIXEL) return choice(level, HOPS);
        if (id.equals("bountifulfares:spongekin") && style == FloraColourSampler.STYLE_PIXEL) return choice(level, SPONGEKIN);
        if (id.equals("bountifulfares:bamboo_trellis")) return choice(level, BAMBOO);
        if (id.equals("brewinandchewin:coaster")) return choice(level, COASTER);
        if (id.equals("bountifulfares:wild_maize")) return choice(level, WILD_MAIZE);
        if (id.equals("minecraft:spore_blossom")) return choice(level, style == FloraColourSampler.STYLE_PIXEL ? SPORE_YELLOW : SPORE_PURPLE);
        if (id.equals("enderscape:murublight_shelf")) return choice(level, MURUBLIGHT);

        if (id.equals("enderscape:flanger_berry_flower")) {
            // When a colour comes back, index 0, which is the alpha slot in arrays built by rgba,
            // is forced to 255.
            int[] color = EnderscapeCompat.colorOrFintastic(state, level, style);
            if (color != null) color[0] = 255;
            return color;
        }
        if (id.equals("enderscape:celestial_growth") && style == FloraColourSampler.STYLE_PIXEL) {
            int[] color = choice(level, CELESTIAL_YELLOW);
            // Lowers the alpha slot from the 255 set by choice to 214.
            color[0] = 214;
            return color;
        }

        return null;
    }

    // --------------------------------------------------------------------------------------
    // Block-breaking effects merge
    // --------------------------------------------------------------------------------------

    private static void dots(ClientLevel level, BlockState state, BlockPos pos, int count) {
        // Zero or negative counts spawn nothing.
        if (count <= 0) return;
        ParticleOptions particle = option(FloraParticleRegistry.SNOWBELLE_SPECK, state);
        var random = level.random;
        for (int index = 0; index < count; index++) {
            // Positions stay inside the block: x and z in [0.17, 0.83) and y in [0.20, 0.85)
            // relative to pos. Sideways drift is at most ±0.02, and upward speed lies between
            // 0.018 and 0.048.
            level.addParticle(
                    particle,
                    pos.getX() + 0.17 + random.nextDouble() * 0.66,
                    pos.getY() + 0.20 + random.nextDouble() * 0.65,
                    pos.getZ() + 0.17 + random.nextDouble() * 0.66,
                    (random.nextDouble() - 0.5) * 0.04,
                    0.018 + random.nextDouble() * 0.03,
                    (random.nextDouble() - 0.5) * 0.04);
        }
    }

    /**
     * Cotton at age 2 or 3 gives one speck, at age 4 or 5 two, and at any other age none; the
     * early return keeps cotton from reaching the later checks. Wild hops and spongekin give five
     * specks, and other blocks none.
     */
    public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
        String id = id(state);
        if (id.equals("hearthandharvest:cotton")) {
            int age = property(state, "age", 0);
            if (age == 2 || age == 3) dots(level, state, pos, 1);
            else if (age == 4 || age == 5) dots(level, state, pos, 2);
            return;
        }
        if (id.equals("hearthandharvest:wild_hops")) dots(level, state, pos, 5);
        else if (id.equals("bountifulfares:spongekin")) dots(level, state, pos, 5);
    }

    // --------------------------------------------------------------------------------------
    // Block updates merge
    // --------------------------------------------------------------------------------------

    private static void duckweedUpdateFlora(
            ClientLevel level,
            BlockPos pos,
            BlockState oldState,
            BlockState state) {
        // Both the old and the new state must be duckweed, so duckweed placed where none was
        // spawns nothing.
        if (!"fintastic:duckweed".equals(id(state))) return;
        if (!"fintastic:duckweed".equals(id(oldState))) return;
        int oldAmount = property(oldState, "duckweed_amount", 0);
        int amount = property(state, "duckweed_amount", 0);
        // Only growth spawns particles: amount 2 to 3 does, while 3 to 3 or 3 to 2 does not, and
        // new amounts above 4 are ignored.
        if (amount <= oldAmount || amount > 4) return;
        ParticleOptions leaf = FintasticCompat.visual(state, level);
        for (int index = 0; index < 3; index++) {
            double x = pos.getX() + 0.2 + level.random.nextDouble() * 0.6;
            double z = pos.getZ() + 0.2 + level.random.nextDouble() * 0.6;
            // Three particles spawn at height 0.9 at random spots in the central 0.6 square,
            // rising at 0.012 with no sideways drift.
            level.addParticle(leaf, x, pos.getY() + 0.9, z, 0.0, 0.012, 0.0);
        }
    }

    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        // Duckweed handling takes priority; visualFlora runs only when it returns null.
        ParticleOptions result = DuckweedFloraParticles.visual(state, level);
        return result != null ? result : visualFlora(state, level);
    }

    public static int[] color(BlockState state, ClientLevel level, int style) {
        // Same priority rule as visual.
        int[] result = DuckweedFloraParticles.color(state, level, style);
        return result != null ? result : colorFlora(state, level, style);
    }

    public static void duckweedUpdate(ClientLevel level, BlockPos pos, BlockState oldState, BlockState state) {
        DuckweedFloraParticles.duckweedUpdate(level, pos, oldState, state);
    }
}
