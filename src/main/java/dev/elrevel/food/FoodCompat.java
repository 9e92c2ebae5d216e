/*
 * Maps block states from the "farmersdelight" and "hearthandharvest" namespaces to break
 * overrides, particle options and ARGB colours, and adds extra particles on break and place. Each
 * lookup asks its delegates in turn: AdditionalFlora, then FoodParticleOverrides for visual and
 * color, then FoodTweaks. It uses its own path tables only when every delegate returns null. A
 * null result from any of them means "no change". All random choices draw from the level's random
 * source, so repeated calls for the same state can differ. The break and place hooks share one
 * thread-local flag that brackets the mirrored tatami spawn.
 */
package dev.elrevel.food;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.flora.AdditionalFlora;
import dev.elrevel.herbal.HerbalSpritePicker;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Break/place overrides, particle visuals and particle colours for Farmer's Delight
 * and Hearth &amp; Harvest blocks. override() picks the break override, visual() the
 * particle options and color() the ARGB colour for a given cell.
 */
public final class FoodCompat {
    private FoodCompat() {
    }

    // FD block groups by behavior.
    private static final Set<String> FD_WILD = Set.of(
            "wild_beetroots", "wild_cabbages", "wild_carrots", "wild_onions", "wild_potatoes",
            "wild_rice", "wild_tomatoes"
    );
    /**
     * Set.of rejects duplicate elements, so a repeated path in any of these groups throws when the
     * class initialises. Membership is by exact block path and is tested only after the namespace
     * check.
     */
    private static final Set<String> FD_CROPS = Set.of("onions", "rice", "tomatoes", "budding_tomatoes", "tomatoes_on_rope");
    private static final Set<String> FD_LEAVES = Set.of("cabbages", "sandy_shrub");
    private static final Set<String> FD_STRAW = Set.of("rice_panicles", "rice_bale", "straw_bale", "tatami", "full_tatami_mat", "half_tatami_mat", "canvas_rug");
    private static final Set<String> FD_FIBER = Set.of("rope", "rope_fence", "rope_fence_gate", "safety_net");
    private static final Set<String> FD_BASKETS = Set.of("bamboo_basket", "wooden_basket");

    private static final Set<String> HH_WILD = Set.of("wild_cotton", "wild_hops", "wild_peanuts", "wild_green_grapes", "wild_red_grapes");
    private static final Set<String> HH_CROPS = Set.of("corn_stalk", "cotton", "peanuts");
    private static final Set<String> HH_BUSHES = Set.of("blueberry_bush", "raspberry_bush");
    private static final Set<String> HH_STRAW = Set.of("corn_husk_bundle", "straw_rug", "hay_rug", "nest");

    /**
     * The keys also serve as the list of mum paths for mum(). pick samples each array uniformly,
     * so a colour listed twice is twice as likely; for example, 0x4F89D8 has a 2/8 chance for
     * "blue_mum".
     */
    private static final Map<String, int[]> MUM_COLORS = Map.of(
            "blue_mum", new int[]{0x4F89D8, 0x4F89D8, 0x256EAA, 0x256EAA, 0x1F5B8E, 0x1F5B8E, 0x4388C8, 0x4F91D8},
            "light_blue_mum", new int[]{0xB4D4F1, 0xB4D4F1, 0x99C8E5, 0x99C8E5, 0xA4CEE8, 0xA4CEE8, 0x79BCE0, 0xB4D8F1},
            "orange_mum", new int[]{0xEE8120, 0xEE8120, 0xD56520, 0xD56520, 0xDE6920, 0xDE6920, 0xC55518, 0xEE7520},
            "pink_mum", new int[]{0xE28FBD, 0xE28FBD, 0xD47BB4, 0xD47BB4, 0xD884B9, 0xD884B9, 0xCF5FAA, 0xE28FC2},
            "purple_mum", new int[]{0x8D63AB, 0x8D63AB, 0x7A5B9A, 0x7A5B9A, 0x7F5EA0, 0x7F5EA0, 0x6D508D, 0x8963AB},
            "red_mum", new int[]{0xCE2535, 0xCE2535, 0xB02C45, 0xB02C45, 0xB82D46, 0xB82D46, 0xA3243F, 0xCE253F},
            "white_mum", new int[]{0xD5D5D5, 0xD5D5D5, 0xC2C2C2, 0xC2C2C2, 0xC9C9C9, 0xC9C9C9, 0xAFAFAF, 0xAFAFAF},
            "yellow_mum", new int[]{0xF0AB39, 0xF0AB39, 0xE08C2E, 0xE08C2E, 0xE29235, 0xE29235, 0xD97A1A, 0xF0A039}
    );

    // RGB colour palettes.
    private static final int[] GREEN = {0x597538, 0x6C8744, 0x3D602A, 0x82934B};
    /**
     * Palettes are packed 0xRRGGBB and drawn uniformly by pick. Alternating two colours, as here,
     * gives each one a 1/2 chance.
     */
    private static final int[] PEANUT_YELLOW = {0xFFD826, 0xFFE362, 0xFFD826, 0xFFE362};
    private static final int[] CABBAGE_YELLOW = {0xF1D243, 0xFFE675, 0xF1D243, 0xFFE675};
    private static final int[] CABBAGE_GREEN = {0x4E6D37, 0x42552D, 0x66873D, 0x76A739};
    private static final int[] POTATO_GREEN = {0x3C713E, 0x4D8C3B, 0x6DA338, 0x275629};
    private static final int[] GRAPE_GREEN = {0x527635, 0x679142, 0x3F692A, 0x789B4D};
    private static final int[] WILD_COTTON_WHITE = {0xF3E5D5, 0xE4D2C2, 0xF9EFE3, 0xD5BEAA};
    private static final int[] BLUEBERRY = {0x30365B, 0x383F7D, 0x4C3D70};
    private static final int[] RASPBERRY = {0xA8456F, 0xD35479, 0x763659};
    private static final int[] COTTON_WHITE = {0xF7F1E3, 0xE8E1D1, 0xFFF9EA};
    private static final int[] GREEN_GRAPE_FRUIT = {0x9CC66B, 0x7AA34A, 0xB2D083};
    private static final int[] RED_GRAPE_FRUIT = {0x793C69, 0x98507B, 0x542A50};
    private static final int[] TOMATO_RED = {0xC73B2F, 0xDF4C32, 0xAB3227};
    // Recursion guard while spawning particles for the other half of a full tatami mat.
    private static final ThreadLocal<Boolean> TATAMI_EXTRA = ThreadLocal.withInitial(() -> false);

    // FD colour palettes.
    private static final int[] BEET_GREEN = {0x4E6D37, 0x66873D, 0x42552D, 0x76A739};
    /**
     * CARROT_WHITE lists 0xF8F1E9 twice, so that shade comes up half the time.
     */
    private static final int[] CARROT_GREEN = {0x3C713E, 0x4D8C3B, 0x275629, 0x6DA338};
    private static final int[] CARROT_WHITE = {0xF8F1E9, 0xCCC2B6, 0xF8F1E9, 0xE0D6D1};
    private static final int[] ONION_GREEN = {0x4A8F28, 0x447832, 0x60AB2D, 0x82B649};
    private static final int[] ONION_PURPLE = {0xD2A6F6, 0xB878ED, 0xA65EE1, 0xE8CFFE};
    private static final int[] TOMATO_GREEN = {0x3C713E, 0x275629, 0x4D8C3B, 0x2E3C12};

    /**
     * A null state gives a null id, which makes fd and hh false, so every table lookup below falls
     * through to null.
     */
    private static ResourceLocation id(BlockState s) {
        return s == null ? null : BuiltInRegistries.BLOCK.getKey(s.getBlock());
    }

    private static boolean fd(ResourceLocation r) {
        return r != null && "farmersdelight".equals(r.getNamespace());
    }

    private static boolean hh(ResourceLocation r) {
        return r != null && "hearthandharvest".equals(r.getNamespace());
    }

    /**
     * Returns the first property named "age" that holds an Integer. It returns −1 when there is
     * none, so checks like "age >= 3" fail and "age < 2" passes for such states.
     */
    private static int age(BlockState s) {
        for (var p : s.getProperties()) {
            if ("age".equals(p.getName()) && s.getValue(p) instanceof Integer i) return i;
        }
        return -1;
    }

    private static boolean mum(String path) {
        return MUM_COLORS.containsKey(path);
    }

    private static boolean fdStem(String path) {
        return FD_WILD.contains(path) || FD_CROPS.contains(path);
    }

    private static boolean hhStem(String path) {
        return HH_WILD.contains(path) || HH_CROPS.contains(path);
    }

    /**
     * Break-particle override; AdditionalFlora and FoodTweaks are asked first.
     */
    public static BlockParticleOverride override(BlockState state, int origin) {
        // The first non-null answer wins, so the delegates can replace any mapping below.
        BlockParticleOverride additionalFlora = AdditionalFlora.override(state, origin);
        if (additionalFlora != null) {
            return additionalFlora;
        }

        BlockParticleOverride foodTweaks = FoodTweaks.override(state, origin);
        if (foodTweaks != null) {
            return foodTweaks;
        }

        // The path tests run in order and the first match returns, so an earlier group shadows a
        // later one.
        ResourceLocation rl = id(state);
        if (fd(rl)) {
            String p = rl.getPath();
            if (FD_LEAVES.contains(p)) return BlockParticleOverrides.TINTED_LEAF;
            if (FD_STRAW.contains(p)) {
                // Rice panicles at age 0 or 1, or without an age, get light blades; age 2 and
                // above get heavy ones.
                if ("rice_panicles".equals(p) && age(state) < 2) return BlockParticleOverrides.GRASS_BLADE;
                return BlockParticleOverrides.HEAVY_GRASS_BLADE;
            }
            if (FD_FIBER.contains(p)) return BlockParticleOverrides.GRASS_BLADE;
            if (FD_BASKETS.contains(p)) return BlockParticleOverrides.GRASS_BLADE;
            if (fdStem(p)) return BlockParticleOverrides.GRASS_BLADE;
            if ("unmapped_organic_compost".equals(p)) return BlockParticleOverrides.DUST;
        }
        if (hh(rl)) {
            String p = rl.getPath();
            if (mum(p)) return BlockParticleOverrides.TINTED_LEAF;
            if (HH_BUSHES.contains(p)) return BlockParticleOverrides.TINTED_LEAF;
            if (HH_STRAW.contains(p)) return BlockParticleOverrides.HEAVY_GRASS_BLADE;
            // corn_stalk is also in HH_CROPS, so this test must come before hhStem; otherwise age
            // 3 and above would never reach heavy blades.
            if ("corn_stalk".equals(p)) {
                return age(state) >= 3 ? BlockParticleOverrides.HEAVY_GRASS_BLADE : BlockParticleOverrides.GRASS_BLADE;
            }
            // These paths are in HH_WILD, but they are tested before hhStem, so they get tinted
            // leaves instead of grass blades.
            if ("wild_peanuts".equals(p) || "wild_green_grapes".equals(p) || "wild_red_grapes".equals(p)) {
                return BlockParticleOverrides.TINTED_LEAF;
            }
            if (hhStem(p)) return BlockParticleOverrides.GRASS_BLADE;
            if ("__unused_hh_mulch".equals(p)) return BlockParticleOverrides.GRASS_BLADE;
            if ("manure_block".equals(p)) return BlockParticleOverrides.DUST;
        }
        return null;
    }

    /**
     * Returns a BlockParticleOption built from the chosen type and the broken state itself, or
     * null when no rule matched. The random draws mean successive calls for one state can give
     * different types.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        ParticleOptions additionalFlora = AdditionalFlora.visual(state, level);
        if (additionalFlora != null) {
            return additionalFlora;
        }

        ParticleOptions foodParticleOverride = FoodParticleOverrides.berryVisual(state, level);
        if (foodParticleOverride != null) {
            return foodParticleOverride;
        }

        ParticleOptions foodTweaks = FoodTweaks.visual(state, level);
        if (foodTweaks != null) {
            return foodTweaks;
        }

        ResourceLocation rl = id(state);
        // A raw type lets registry fields of different generic types share one variable. It stays
        // null for paths with no visual rule, such as manure_block, which only has a break
        // override.
        ParticleType type = null;
        if (fd(rl)) {
            String p = rl.getPath();
            if (FD_LEAVES.contains(p)) type = FloraParticleRegistry.GENERIC_LEAF;
            else if (FD_STRAW.contains(p)) {
                type = ("rice_panicles".equals(p) && age(state) < 2)
                        ? FloraParticleRegistry.GRASS_BLADE
                        : FloraParticleRegistry.HEAVY_GRASS_BLADE;
            } else if (FD_FIBER.contains(p)) type = FloraParticleRegistry.GRASS_BLADE;
            else if (FD_BASKETS.contains(p)) {
                // Bamboo baskets use the bamboo texture for 2/3 of their blades.
                if ("bamboo_basket".equals(p) && level.random.nextInt(3) != 0) {
                    // nextInt(3) returns 1 or 2 two times in three. Those cases return early with
                    // bamboo's default state instead of the basket state; the remaining third
                    // falls through to basket-state blades.
                    return new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE, Blocks.BAMBOO.defaultBlockState());
                }
                type = FloraParticleRegistry.GRASS_BLADE;
            } else if (fdStem(p)) {
                if ("wild_tomatoes".equals(p)) {
                    // nextInt(5) == 0 gives petals 1 time in 5 and grass blades otherwise.
                    type = level.random.nextInt(5) == 0 ? FloraParticleRegistry.FLOWER_PETAL : FloraParticleRegistry.GRASS_BLADE;
                } else if ("wild_carrots".equals(p) || "wild_onions".equals(p)) {
                    type = level.random.nextInt(5) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.GRASS_BLADE;
                } else if ("wild_cabbages".equals(p)) {
                    type = level.random.nextInt(8) == 0 ? FloraParticleRegistry.FLOWER_PETAL : FloraParticleRegistry.GRASS_BLADE;
                } else if ("wild_potatoes".equals(p)) {
                    type = level.random.nextInt(8) == 0 ? FloraParticleRegistry.FLOWER_PETAL : FloraParticleRegistry.GRASS_BLADE;
                } else if (("tomatoes".equals(p) || "budding_tomatoes".equals(p) || "tomatoes_on_rope".equals(p))
                        && age(state) >= 3 && level.random.nextInt(6) == 0) {
                    // Only tomato crops at age 3 or older get specks, 1 time in 6. Younger
                    // tomatoes, onions and rice all reach the plain grass blade below.
                    type = FloraParticleRegistry.SNOWBELLE_SPECK;
                } else {
                    type = FloraParticleRegistry.GRASS_BLADE;
                }
            }
        } else if (hh(rl)) {
            String p = rl.getPath();
            if (mum(p)) {
                // Mums give petals 7 times in 8 and specks 1 time in 8.
                type = level.random.nextInt(8) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL;
            } else if (HH_BUSHES.contains(p)) {
                // 1/5 berry specks once the bush is age 3 or older.
                if (age(state) >= 3 && level.random.nextInt(5) == 0) type = FloraParticleRegistry.SNOWBELLE_SPECK;
                else type = FloraParticleRegistry.GENERIC_LEAF;
            } else if (HH_STRAW.contains(p)) {
                type = FloraParticleRegistry.HEAVY_GRASS_BLADE;
            } else if (hhStem(p)) {
                if ("wild_peanuts".equals(p)) {
                    type = level.random.nextInt(8) == 0 ? FloraParticleRegistry.FLOWER_PETAL : FloraParticleRegistry.GRASS_BLADE;
                } else if ("wild_cotton".equals(p)) {
                    // nextInt(5) < 2 holds for 0 and 1, so 2 in 5 give specks. Otherwise type stays
                    // null and the fallback after this chain fills it in.
                    if (level.random.nextInt(5) < 2) type = FloraParticleRegistry.SNOWBELLE_SPECK;
                } else if ("cotton".equals(p)) {
                    if (age(state) >= 7 && level.random.nextInt(5) == 0) type = FloraParticleRegistry.SNOWBELLE_SPECK;
                } else if ("wild_green_grapes".equals(p) || "wild_red_grapes".equals(p)) {
                    if (level.random.nextInt(5) == 0) type = FloraParticleRegistry.SNOWBELLE_SPECK;
                    else type = FloraParticleRegistry.GENERIC_LEAF;
                } else if ("corn_stalk".equals(p)) {
                    type = age(state) >= 3 ? FloraParticleRegistry.HEAVY_GRASS_BLADE : FloraParticleRegistry.GRASS_BLADE;
                } else {
                    type = FloraParticleRegistry.GRASS_BLADE;
                }
                // The cotton branches can leave type null, for example cotton at age 3. This turns
                // that case into grass blades, so every hh stem plant returns an option.
                if (type == null) type = FloraParticleRegistry.GRASS_BLADE;
            } else if ("__unused_hh_mulch".equals(p)) {
                type = FloraParticleRegistry.GRASS_BLADE;
            }
        }

        return type == null ? null : new BlockParticleOption(type, state);
    }

    /**
     * Returns {255, r, g, b} or null. Only styles 0, 3, 4 and 7 get colours here; every other style
     * yields null unless a delegate answers. For example, style 7 on a blueberry bush at age 2 gives
     * null.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) {
        int[] additionalFloraColor = AdditionalFlora.color(state, level, style);
        if (additionalFloraColor != null) {
            return additionalFloraColor;
        }

        int[] foodParticleOverrideColor = FoodParticleOverrides.berryColor(state, level, style);
        if (foodParticleOverrideColor != null) {
            return foodParticleOverrideColor;
        }

        int[] foodTweaksColor = FoodTweaks.color(state, level, style);
        if (foodTweaksColor != null) {
            return foodTweaksColor;
        }

        ResourceLocation rl = id(state);
        if (hh(rl)) {
            String p = rl.getPath();
            if (mum(p)) {
                if (style == FloraColourSampler.STYLE_PETAL) {
                    // HerbalSpritePicker decides whether this cell gets the green palette instead of the petal colours.
                    return HerbalSpritePicker.consumeMumGreen() ? pick(level, GREEN) : pick(level, MUM_COLORS.get(p));
                }
                // A mum path at style 0 or any style other than 3, 4 and 7 falls through, matches
                // nothing later, and returns null.
                if (style == FloraColourSampler.STYLE_GRASS) return pick(level, GREEN);
                if (style == FloraColourSampler.STYLE_PIXEL) return pick(level, MUM_COLORS.get(p));
            }
            // The peanut and grape tests share one rule: the fruit palette goes on styles 3 and 7,
            // and green goes on styles 0 and 4.
            if ((style == FloraColourSampler.STYLE_PETAL || style == FloraColourSampler.STYLE_PIXEL) && "wild_peanuts".equals(p)) return pick(level, PEANUT_YELLOW);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_peanuts".equals(p)) return pick(level, GREEN);
            if ((style == FloraColourSampler.STYLE_PETAL || style == FloraColourSampler.STYLE_PIXEL) && "wild_green_grapes".equals(p)) return pick(level, GREEN_GRAPE_FRUIT);
            if ((style == FloraColourSampler.STYLE_PETAL || style == FloraColourSampler.STYLE_PIXEL) && "wild_red_grapes".equals(p)) return pick(level, RED_GRAPE_FRUIT);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && ("wild_green_grapes".equals(p) || "wild_red_grapes".equals(p))) return pick(level, GRAPE_GREEN);
            if (style == FloraColourSampler.STYLE_PIXEL && "wild_cotton".equals(p)) return pick(level, WILD_COTTON_WHITE);
            if (style == FloraColourSampler.STYLE_PIXEL && "blueberry_bush".equals(p) && age(state) >= 3) return pick(level, BLUEBERRY);
            if (style == FloraColourSampler.STYLE_PIXEL && "raspberry_bush".equals(p) && age(state) >= 3) return pick(level, RASPBERRY);
            if (style == FloraColourSampler.STYLE_PIXEL && "cotton".equals(p) && age(state) >= 7) return pick(level, COTTON_WHITE);
        }
        if (fd(rl)) {
            String p = rl.getPath();
            if (style == FloraColourSampler.STYLE_PIXEL && ("tomatoes".equals(p) || "budding_tomatoes".equals(p) || "tomatoes_on_rope".equals(p))
                    && age(state) >= 3) return pick(level, TOMATO_RED);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_beetroots".equals(p)) return pick(level, BEET_GREEN);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_carrots".equals(p)) return pick(level, CARROT_GREEN);
            if (style == FloraColourSampler.STYLE_PIXEL && "wild_carrots".equals(p)) return pick(level, CARROT_WHITE);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_onions".equals(p)) return pick(level, ONION_GREEN);
            if (style == FloraColourSampler.STYLE_PIXEL && "wild_onions".equals(p)) return pick(level, ONION_PURPLE);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_tomatoes".equals(p)) return pick(level, TOMATO_GREEN);
            // An opaque white is returned directly, without going through pick, so no random value
            // is drawn.
            if (style == FloraColourSampler.STYLE_PETAL && "wild_tomatoes".equals(p)) return new int[]{255, 255, 255, 255};
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_cabbages".equals(p)) return pick(level, CABBAGE_GREEN);
            if ((style == FloraColourSampler.STYLE_DEFAULT || style == FloraColourSampler.STYLE_GRASS) && "wild_potatoes".equals(p)) return pick(level, POTATO_GREEN);
            if (style == FloraColourSampler.STYLE_PETAL && "wild_cabbages".equals(p)) return pick(level, CABBAGE_YELLOW);
            if (style == FloraColourSampler.STYLE_PETAL && "wild_potatoes".equals(p)) return new int[]{255, 255, 255, 255};
        }
        return null;
    }

    /**
     * Break hook: runs FoodTweaks, spawns break particles for the other half of a
     * full tatami mat, and adds one large flower petal for wild potatoes.
     */
    public static void potatoBreak(ClientLevel level, BlockState state, BlockPos pos) {
        // FoodTweaks.onBreak runs for every block, before any of the checks below.
        FoodTweaks.onBreak(level, state, pos);

        ResourceLocation rl = id(state);
        // The flag is true only while the mirrored spawn runs. It is reset in finally so that an
        // exception cannot leave tatami mirroring off on this thread.
        if (fd(rl) && "full_tatami_mat".equals(rl.getPath()) && !TATAMI_EXTRA.get()) {
            BlockPos other = tatamiOther(state, pos);
            if (other != null) {
                BlockState otherState = tatamiOtherState(state);
                TATAMI_EXTRA.set(true);
                try {
                    // The other half uses the flipped bed part and always uses heavy blades.
                    SpawnParticles.spawnBlockBreakParticle(level, otherState, other, BlockParticleOverrides.HEAVY_GRASS_BLADE);
                } finally {
                    TATAMI_EXTRA.set(false);
                }
            }
        }

        // Single large flower petal for wild potatoes.
        if (fd(rl) && "wild_potatoes".equals(rl.getPath())) {
            // The petal starts within ±0.09 of the block centre horizontally and 0.55–0.75 above
            // the base, and rises at 0.015 with no sideways motion.
            double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.18;
            double y = pos.getY() + 0.55 + level.random.nextDouble() * 0.20;
            double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.18;
            // The large-petal marker is set only around this one addParticle call; finally clears
            // it even if spawning throws.
            HerbalSpritePicker.markPotatoLarge();
            try {
                level.addParticle(new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state),
                        x, y, z, 0.0, 0.015, 0.0);
            } finally {
                HerbalSpritePicker.clearPotatoLarge();
            }
        }
    }

    /**
     * Place hook: also spawns place particles for the other half of a full tatami mat.
     */
    public static void tatamiPlace(ClientLevel level, BlockPos pos, BlockState state) {
        // The same guard as the break hook: it skips other blocks and skips the nested call made
        // while the flag is set.
        ResourceLocation rl = id(state);
        if (!fd(rl) || !"full_tatami_mat".equals(rl.getPath()) || TATAMI_EXTRA.get()) {
            return;
        }
        BlockPos other = tatamiOther(state, pos);
        if (other == null) return;
        BlockState otherState = tatamiOtherState(state);
        TATAMI_EXTRA.set(true);
        try {
            SpawnParticles.spawnBlockPlaceParticle(level, other, otherState);
        } finally {
            TATAMI_EXTRA.set(false);
        }
    }

    /** Position of the other half of a two-part mat, or null if the state has no bed part and facing. */
    private static BlockPos tatamiOther(BlockState s, BlockPos pos) {
        if (!s.hasProperty(BlockStateProperties.BED_PART) || !s.hasProperty(HorizontalDirectionalBlock.FACING)) {
            return null;
        }
        Direction facing = s.getValue(HorizontalDirectionalBlock.FACING);
        boolean isFoot = s.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT;
        // A foot facing north at (5,64,5) gives (5,64,4). A head facing north steps south instead
        // and gives (5,64,6).
        Direction toward = isFoot ? facing : facing.getOpposite();
        return pos.relative(toward);
    }

    private static BlockState tatamiOtherState(BlockState s) {
        // This reads BED_PART without checking for it. Callers only reach it after tatamiOther
        // returned non-null, which proves the property exists.
        BedPart newPart = s.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT
                ? BedPart.HEAD
                : BedPart.FOOT;
        return s.setValue(BlockStateProperties.BED_PART, newPart);
    }

    /**
     * Draws one packed colour uniformly and splits it into channels. For example, 0x597538 gives
     * {255, 89, 117, 56}. An empty palette would make nextInt throw.
     */
    private static int[] pick(ClientLevel level, int[] palette) {
        int rgb = palette[level.random.nextInt(palette.length)];
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        return new int[]{255, r, g, b};
    }
}
