/*
 * Picks break-particle styles, particle options, colors and extra bursts for blocks in the
 * "fintastic" namespace. Every public method first resolves the block's registry path, and an
 * empty path means the block is not handled here. In that case override, visual and color defer to
 * FoodCompat, rockBurst does nothing, and breakGuard falls through to SpecialBreakParticles. The
 * static name sets and the color table are shared by all methods, and every random choice uses the
 * level's random source.
 */
package dev.elrevel.fintastic;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.SpecialBreakParticles;
import dev.elrevel.food.FoodCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class FintasticCompat {
    /**
     * Members get the GRASS_BLADE override and, in visual, KELP_TETRIS particles.
     */
    private static final Set<String> KELP = Set.of("amazon_sword","tall_amazon_sword","caulerpa","hornwort","sea_grapes","sea_grapes_plant","red_algae_wall_fan","mermaid_fan","anubias","aquatic_moss_phyllid");
    private static final Set<String> LEAF = Set.of();
    /**
     * Members share the GRASS_BLADE override with kelp, but visual gives them TINTED_MOSS_CLUMP
     * particles instead.
     */
    private static final Set<String> MOSS = Set.of("aquatic_moss_block","aquatic_moss_carpet","green_algae_block","green_algae_carpet","red_algae_carpet","red_algae_block");
    /**
     * Checked right after the namespace test, so these names get null from override, visual and
     * color.
     */
    private static final Set<String> EXCLUDED = Set.of("dragons_breath_algae","red_algae","red_algae_fan");
    private static final Set<String> ROCK = Set.of("green_algae_live_rock","red_algae_live_rock");
    /**
     * Candidate packed 0xRRGGBB colors, one picked uniformly per call. Lotus, lotus_pad,
     * lotus_flower and duckweed appear here but are matched by name elsewhere. Duckweed has three
     * entries rather than four.
     */
    private static final Map<String,int[]> COLORS = Map.ofEntries(
            Map.entry("amazon_sword", new int[]{4749063,5802249,4155908,3364864}), Map.entry("tall_amazon_sword", new int[]{3364864,4155908,5802249,4749063}),
            Map.entry("anubias", new int[]{5342976,7773952,3957522,9745452}), Map.entry("caulerpa", new int[]{8368896,9551628,6194176,7117056}),
            Map.entry("hornwort", new int[]{11061101,8368969,6269522,12179569}), Map.entry("sea_grapes", new int[]{6194176,7117056,5992960,5725440}),
            Map.entry("sea_grapes_plant", new int[]{6194176,5992960,7117056,5725440}), Map.entry("aquatic_moss_phyllid", new int[]{5931030,6786579,4877846,3758871}),
            Map.entry("red_algae_wall_fan", new int[]{8331596,9577555,7543634,10629216}), Map.entry("mermaid_fan", new int[]{4878848,4807936,3951872,4883456}),
            Map.entry("aquatic_moss_block", new int[]{5931030,4877846,6786579,3758871}), Map.entry("aquatic_moss_carpet", new int[]{5931030,4877846,6786579,3758871}),
            Map.entry("green_algae_block", new int[]{3707654,3113472,4824086,2715904}), Map.entry("green_algae_carpet", new int[]{3707654,3113472,4824086,2715904}),
            Map.entry("red_algae_carpet", new int[]{9577555,8331596,10038362,7543634}), Map.entry("red_algae_block", new int[]{9577555,8331596,10038362,7543634}),
            Map.entry("green_algae_live_rock", new int[]{3707654,3113472,4824086,2715904}), Map.entry("red_algae_live_rock", new int[]{9577555,8331596,10038362,7543634}),
            Map.entry("lotus", new int[]{3564589,4817714,4355889,2181666}), Map.entry("lotus_pad", new int[]{3564589,4817714,4355889,2181666}),
            Map.entry("lotus_flower", new int[]{16367103,16771714,15387746,14521573}), Map.entry("duckweed", new int[]{6592303,7972664,5209383}));
    /**
     * Replaces the lotus_flower palette only when color is asked for style 3.
     */
    private static final int[] LOTUS_PINK = {16367103,14521573,13137873,16503039,15703280};
    private FintasticCompat() {}
    /**
     * Yields an empty string for a null state, an unregistered block or another namespace, and
     * callers test isEmpty to detect that.
     */
    private static String path(BlockState state) { if (state == null) return ""; var id = BuiltInRegistries.BLOCK.getKey(state.getBlock()); return id != null && "fintastic".equals(id.getNamespace()) ? id.getPath() : ""; }
    /**
     * Order decides overlaps: duckweed and lotus_flower are caught before the GRASS_BLADE set
     * test. The two live rocks are in ROCK but return MOSS_CLUMP, because their name check runs
     * before the ROCK test.
     */
    public static BlockParticleOverride override(BlockState state, int origin) { var name = path(state); if (name.isEmpty()) return FoodCompat.override(state, origin); if (EXCLUDED.contains(name)) return null; if ("duckweed".equals(name) || "lotus_flower".equals(name)) return BlockParticleOverrides.TINTED_LEAF; if (KELP.contains(name) || LEAF.contains(name) || MOSS.contains(name) || "lotus".equals(name) || "lotus_pad".equals(name)) return BlockParticleOverrides.GRASS_BLADE; if ("green_algae_live_rock".equals(name) || "red_algae_live_rock".equals(name)) return BlockParticleOverrides.MOSS_CLUMP; return ROCK.contains(name) ? BlockParticleOverride.VANILLA : null; }
    /**
     * The nested conditional tests names in order, so LEAF wins over MOSS and KELP. For
     * lotus_flower, nextInt(5)==0 gives a speck about one time in five and a petal otherwise. The
     * chosen type is wrapped with the block state itself.
     */
    public static ParticleOptions visual(BlockState state, ClientLevel level) { var name = path(state); if (name.isEmpty()) return FoodCompat.visual(state, level); if (EXCLUDED.contains(name)) return null; var type = "duckweed".equals(name) ? FloraParticleRegistry.FLOWER_PETAL : "lotus_flower".equals(name) ? (level.random.nextInt(5) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL) : "lotus".equals(name) || "lotus_pad".equals(name) ? FloraParticleRegistry.KELP_TETRIS : "green_algae_live_rock".equals(name) || "red_algae_live_rock".equals(name) ? FloraParticleRegistry.TINTED_MOSS_CLUMP : LEAF.contains(name) ? FloraParticleRegistry.GENERIC_LEAF : MOSS.contains(name) ? FloraParticleRegistry.TINTED_MOSS_CLUMP : KELP.contains(name) ? FloraParticleRegistry.KELP_TETRIS : null; return type == null ? null : new BlockParticleOption(type, state); }
    /**
     * Returns {alpha 255, red, green, blue} from one random palette entry; for example, 0x102030
     * becomes {255, 16, 32, 48}. A missing palette returns null.
     */
    public static int[] color(BlockState state, ClientLevel level, int style) { var name = path(state); if (name.isEmpty()) return FoodCompat.color(state, level, style); if (EXCLUDED.contains(name)) return null; var palette = COLORS.get(name); if (palette == null) return null; if (style == FloraColourSampler.STYLE_PETAL && "lotus_flower".equals(name)) palette = LOTUS_PINK; var rgb = palette[level.random.nextInt(palette.length)]; return new int[]{255, (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255}; }
    /**
     * Counts rise when nearby is true. Live rocks get stationary moss clumps plus vanilla block
     * particles near the top face. A flowered lotus_pad that is nearby borrows the lotus_flower
     * default state: it emits nine of that block's visual particles in x/z 0.16–0.84 and y
     * 0.18–0.60 with slight horizontal drift, then two centered specks. Sea grapes get rising kelp
     * pieces and specks.
     */
    public static void rockBurst(ClientLevel level, BlockState state, BlockPos pos, boolean nearby) { var name = path(state); if (name.isEmpty()) return; if ("green_algae_live_rock".equals(name) || "red_algae_live_rock".equals(name)) { spawnBurst(level, state, pos, FloraParticleRegistry.TINTED_MOSS_CLUMP, nearby ? 2 : 1, 0.16, 0.88, 0, 0, 0, 0.06); spawnBurst(level, state, pos, ParticleTypes.BLOCK, nearby ? 2 : 1, 0.18, 0.84, 0, 0, 0, 0.08); return; } if (nearby && "lotus_pad".equals(name) && flowered(state, "flower")) { BlockState flower = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("fintastic", "lotus_flower")).defaultBlockState(); for (int i = 0; i < 9; i++) { double x = pos.getX() + 0.16 + level.random.nextDouble() * 0.68, y = pos.getY() + 0.18 + level.random.nextDouble() * 0.42, z = pos.getZ() + 0.16 + level.random.nextDouble() * 0.68; level.addParticle(visual(flower, level), x, y, z, (level.random.nextDouble() - .5) * 0.025, 0, (level.random.nextDouble() - .5) * 0.025); } spawnCenteredDots(level, flower, pos, 2); } if ("lotus_flower".equals(name)) { spawnCenteredDots(level, state, pos, nearby ? 2 : 1); return; } if ("sea_grapes".equals(name) || "sea_grapes_plant".equals(name)) { spawnBurst(level, state, pos, FloraParticleRegistry.KELP_TETRIS, nearby ? 4 : 3, 0.14, 0.14, 0, 0.015, 0.035, 0.70); spawnBurst(level, state, pos, FloraParticleRegistry.SNOWBELLE_SPECK, nearby ? 6 : 4, 0.08, 0.10, 0, 0.015, 0.035, 0.80); return; } if (ROCK.contains(name)) spawnBurst(level, state, pos, FloraParticleRegistry.KELP_TETRIS, nearby ? 3 : 2, 0.12, 0.12, 0.010, 0.030, 0.060, 0.060); }
    /**
     * Finds the property by name and is true only if it exists and holds Boolean.TRUE; an absent
     * property gives false.
     */
    private static boolean flowered(BlockState state, String name) { for (var property : state.getProperties()) if (name.equals(property.getName())) return Boolean.TRUE.equals(state.getValue(property)); return false; }
    /**
     * For a lotus, the "half" value picks the block below to check: two down for the upper half
     * and one down otherwise (including when there is no half property). If that block is a
     * lotus_pad, true is returned without calling handleSnowBreak.
     */
    public static boolean breakGuard(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) { if ("lotus".equals(path(state))) { boolean upper = false; for (var property : state.getProperties()) if ("half".equals(property.getName())) { upper = "upper".equals(String.valueOf(state.getValue(property))); break; } if ("lotus_pad".equals(path(level.getBlockState(upper ? pos.below(2) : pos.below())))) return true; } return SpecialBreakParticles.handleSnowBreak(level, state, pos, override); }
    // Stationary specks clustered around the block's center.
    private static void spawnCenteredDots(ClientLevel level, BlockState state, BlockPos pos, int count) { for (int i = 0; i < count; i++) { double x = pos.getX() + 0.46 + level.random.nextDouble() * 0.08, y = pos.getY() + 0.38 + level.random.nextDouble() * 0.18, z = pos.getZ() + 0.46 + level.random.nextDouble() * 0.08; level.addParticle(new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state), x, y, z, 0, 0, 0); } }
    /**
     * Inset off keeps x and z within off..1-off, so off 0.16 spans 0.16–0.84, and y spans
     * height..height+yRand. Horizontal velocity lies within ±spread/2, and vertical velocity lies
     * in y0..y0+y1. With the sea grapes values (spread 0.035, y1 0.015), drift is ±0.0175 and the
     * rise is 0–0.015.
     */
    private static void spawnBurst(ClientLevel level, BlockState state, BlockPos pos, ParticleType<BlockParticleOption> type, int count, double off, double height, double y0, double y1, double spread, double yRand) { for (int i = 0; i < count; i++) level.addParticle(new BlockParticleOption(type, state), pos.getX() + off + level.random.nextDouble() * (1 - off * 2), pos.getY() + height + level.random.nextDouble() * yRand, pos.getZ() + off + level.random.nextDouble() * (1 - off * 2), (level.random.nextDouble() - .5) * spread, y0 + level.random.nextDouble() * y1, (level.random.nextDouble() - .5) * spread); }
}
