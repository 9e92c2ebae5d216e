/*
 * Supplies client-side falling-particle choices and colours for Enderscape flora, keyed by the
 * block id's path after the "enderscape:" namespace. Blocks outside that namespace, or without a
 * palette entry, go to FintasticCompat instead. registerFlowers must run first, because it
 * reflectively registers the two blossom particle types that visualOrFintastic can later pick. The
 * leaves, grass, heavy and moss methods widen caller-supplied id sets with the namespaced names.
 * colorOrFintastic picks a random palette colour and passes every result through
 * SporeBambooParticles.opaqueCorruptPath.
 */
package dev.elrevel;

import dev.elrevel.fintastic.FintasticCompat;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Static-only holder: the class is final and its constructor is private.
 */
public final class EnderscapeCompat {
    /**
     * Names are stored without a namespace; expanded adds "enderscape:" when widening id sets, and
     * name strips it for lookups.
     */
    private static final Set<String> LEAVES = Set.of("veiled_leaves", "veiled_leaf_pile");
    private static final Set<String> GRASS = Set.of("veiled_sapling", "veiled_vines", "veiled_end_stone", "wisp_flower", "wisp_growth",
            "wisp_sprouts", "bulb_flower", "chorus_sprouts", "dry_end_growth", "celestial_chanterelle", "murublight_chanterelle",
            "blinklight_vines_head", "blinklight_vines_body", "drift_jelly_block", "flanger_berry_flower", "flanger_berry_vine",
            "alluring_magnia_sprout", "repulsive_magnia_sprout");
    private static final Set<String> HEAVY = Set.of("celestial_growth", "corrupt_growth", "ripe_flanger_berry_block", "unripe_flanger_berry_block");
    private static final Set<String> MOSS = Set.of("celestial_overgrowth", "corrupt_overgrowth", "celestial_path_block", "corrupt_path_block");
    /**
     * Each value is a packed 0xRRGGBB int, as colorOrFintastic shows by shifting out three bytes.
     * Values may repeat within one array to weight the draw: chorus_sprouts lists two of its
     * colours twice, so each of those is drawn 2 times in 6. Map.ofEntries rejects duplicate keys
     * when the class loads.
     */
    private static final Map<String, int[]> PALETTES = Map.ofEntries(entry("veiled_leaves", 16314623, 15326958, 13946591, 12499407, 10393263),
            entry("veiled_leaf_pile", 16314623, 15326958, 13946591, 12499407, 10393263),
            entry("veiled_sapling", 15326958, 13946591, 12499407, 10393263, 9009811),
            entry("veiled_vines", 15326958, 13946591, 12499407, 10393263, 9009811),
            entry("veiled_end_stone", 16777215, 16249087, 15262195, 14472679, 13156821),
            entry("wisp_flower", 15657983, 15195390, 13813236, 13485785, 12560637),
            entry("wisp_growth", 15657983, 14538472, 13485785, 11248572, 15523070),
            entry("wisp_sprouts", 15523070, 13813236, 13485785, 12560637, 11972294),
            entry("bulb_flower", 615789, 493447, 683128, 882564, 1203831, 1418642),
            entry("chorus_sprouts", 3215409, 4727112, 5977179, 8149884, 4727112, 5977179),
            entry("dry_end_growth", 15197626, 14013595, 13026954, 12431999, 11311734),
            entry("celestial_chanterelle", 16773590, 16759915, 14066003, 11895367, 10055229),
            entry("murublight_chanterelle", 11768761, 10059937, 6772625, 5719928, 4076617),
            entry("blinklight_vines_head", 15918076, 15252719, 12757734, 8305856, 7049636),
            entry("blinklight_vines_body", 15252719, 12757734, 7247014, 6519959, 4409957),
            entry("flanger_berry_flower", 6771573, 5654374, 4668249, 3747916, 8281381),
            entry("flanger_berry_vine", 10842634, 9265156, 7358538, 5518907, 4138542),
            entry("ripe_flanger_berry_block", 10158022, 8384446, 7792319, 7396029, 6603446),
            entry("unripe_flanger_berry_block", 13563853, 12645316, 12316355, 11986625, 11458750),
            entry("alluring_magnia_sprout", 15659490, 13884356, 13488066, 11514531, 10000777),
            entry("repulsive_magnia_sprout", 3682109, 4536908, 5259349, 3287352, 4470349),
            entry("drift_jelly_block", 5015438, 6594472, 4961689, 6999207, 7727794),
            entry("celestial_overgrowth", 15119692, 13409109, 13015363, 12225105, 11370573),
            entry("celestial_path_block", 16770166, 16371061, 15515514, 14660209, 12886362),
            entry("celestial_growth", 15454602, 15454088, 13081179, 11765568, 9792055),
            entry("corrupt_overgrowth", 13731791, 9987229, 9793197, 7622779, 5916019),
            entry("corrupt_path_block", 8211573, 6045031, 6043482, 4598599, 3614020),
            entry("corrupt_growth", 14782197, 6900853, 5453911, 3681615, 3416373));

     /**
      * Both blossom types stay null until registerFlowers succeeds, so it has to run before
      * visualOrFintastic reaches the chorus_sprouts or corrupt_growth branch.
      */
     private static ParticleType<BlockParticleOption> CORRUPT_BLOSSOM;

    private static ParticleType<BlockParticleOption> CHORUS_BLOSSOM;

    public static void registerFlowers() {
        // Later calls return at once, so each id is registered only once; only CORRUPT_BLOSSOM is
        // checked, since both fields are set in the same try block.
        if (CORRUPT_BLOSSOM != null) return;
        try {
            // Looked up by its exact parameter types, so a change to that signature surfaces here
            // as NoSuchMethodException.
            Method register = ModParticleTypes.class.getDeclaredMethod("register",
                    ModParticleTypes.SpriteProviderReg.class,
                    ResourceLocation.class, boolean.class,
                    Function.class, Function.class);
            register.setAccessible(true);
            CORRUPT_BLOSSOM = registerFlower(register, "enderscape_corrupt_blossom");
            CHORUS_BLOSSOM = registerFlower(register, "enderscape_chorus_blossom");
        } catch (ReflectiveOperationException exception) {
            // Any reflective failure is rethrown unchecked and carries the original cause.
            throw new IllegalStateException("Unable to register Enderscape flower particles", exception);
        }
    }

    /**
     * Passes a null receiver, as for a static method. The ids go under the
     * "particle_interactions_leaf_compat" namespace. The two functions build the codec and stream
     * codec for the new type through BlockParticleOption's static factories.
     */
    private static ParticleType<BlockParticleOption> registerFlower(Method register, String path) throws ReflectiveOperationException {
        return (ParticleType<BlockParticleOption>) register.invoke(null,
                (ModParticleTypes.SpriteProviderReg) PaletteFallingParticle.NormalProvider::new,
                ResourceLocation.fromNamespaceAndPath("particle_interactions_leaf_compat", path),
                false,
                (Function<Object, Object>) value -> invokeBlockOptionFactory("codec", value),
                (Function<Object, Object>) value -> invokeBlockOptionFactory("streamCodec", value));
    }

    /**
     * Looks up a static method on BlockParticleOption with the given name and a single
     * ParticleType parameter, then calls it with the new type.
     */
    private static Object invokeBlockOptionFactory(String name, Object type) {
        try {
            return BlockParticleOption.class.getDeclaredMethod(name, ParticleType.class).invoke(null, type);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to create Enderscape particle codec", exception);
        }
    }

    private EnderscapeCompat() {
    }

    /**
     * The varargs array becomes the map value directly, so the call site's colour order is the
     * draw order.
     */
    private static Map.Entry<String, int[]> entry(String name, int... colors) {
        return Map.entry(name, colors);
    }

    /**
     * For example, "enderscape:wisp_flower" gives "wisp_flower"; a null id or any other namespace
     * gives null, which callers treat as the fallback case.
     */
    private static String name(BlockState state) {
        String id = FloraMappings.id(state);
        return id == null || !id.startsWith("enderscape:") ? null : id.substring("enderscape:".length());
    }

    /**
     * Copies base, so the caller's set is never changed, and returns an unmodifiable set. For
     * example, base {"minecraft:oak_leaves"} with LEAVES gives three ids.
     */
    private static Set<String> expanded(Set<String> base, Set<String> names) {
        Set<String> ids = new HashSet<>(base);
        for (String name : names) ids.add("enderscape:" + name);
        return Set.copyOf(ids);
    }

    public static Set<String> leaves(Set<String> base) {
        return expanded(base, LEAVES);
    }

    public static Set<String> grass(Set<String> base) {
        return expanded(base, GRASS);
    }

    public static Set<String> heavy(Set<String> base) {
        return expanded(base, HEAVY);
    }

    public static Set<String> moss(Set<String> base) {
        return expanded(base, MOSS);
    }

    /**
     * Only names with a palette get an Enderscape particle; the if-chain is first-match, so order
     * matters. nextInt(5) == 0 is a 1-in-5 chance and nextInt(8) == 0 is 1-in-8. The last branch
     * is the default for any palette name not matched above. The chosen type is paired with the
     * block state.
     */
    public static ParticleOptions visualOrFintastic(BlockState state, ClientLevel level) {
        String name = name(state);
        if (name == null || !PALETTES.containsKey(name)) return FintasticCompat.visual(state, level);
        ParticleType<BlockParticleOption> type;
        if (LEAVES.contains(name) || "veiled_sapling".equals(name) || "veiled_vines".equals(name)) type = FloraParticleRegistry.GENERIC_LEAF;
        else if ("wisp_flower".equals(name) || "veiled_end_stone".equals(name) || "wisp_sprouts".equals(name)
                || "dry_end_growth".equals(name) || "wisp_growth".equals(name)) type = FloraParticleRegistry.GRASS_BLADE;
        else if ("chorus_sprouts".equals(name)) type = level.random.nextInt(5) == 0 ? CHORUS_BLOSSOM : FloraParticleRegistry.GRASS_BLADE;
        else if ("bulb_flower".equals(name)) type = level.random.nextInt(5) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL;
        else if ("flanger_berry_flower".equals(name)) type = level.random.nextInt(8) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL;
        else if ("celestial_chanterelle".equals(name) || "murublight_chanterelle".equals(name)
                || name.startsWith("blinklight_vines") || "drift_jelly_block".equals(name)
                || name.startsWith("flanger_berry_block") || name.endsWith("_flanger_berry_block")) type = FloraParticleRegistry.SNOWBELLE_SPECK;
        else if ("flanger_berry_vine".equals(name)) type = FloraParticleRegistry.LARGE_STICK;
        else if ("celestial_growth".equals(name)) type = level.random.nextInt(5) == 0 ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.HEAVY_GRASS_BLADE;
        else if ("corrupt_growth".equals(name)) type = level.random.nextInt(5) == 0 ? CORRUPT_BLOSSOM : FloraParticleRegistry.HEAVY_GRASS_BLADE;
        else if (MOSS.contains(name)) type = FloraParticleRegistry.TINTED_MOSS_CLUMP;
        else if (name.endsWith("magnia_sprout")) type = FloraParticleRegistry.SNOWBELLE_SPECK;
        else type = FloraParticleRegistry.GRASS_BLADE;
        return new BlockParticleOption(type, state);
    }

    /**
     * Steps run in a fixed order: EnderscapeColorAdjustments wins whenever it returns non-null,
     * then the name and palette checks fall back to FintasticCompat. Only after that do the
     * style-specific cases apply.
     */
    public static int[] colorOrFintastic(BlockState state, ClientLevel level, int style) {
        int[] adjusted = EnderscapeColorAdjustments.color(state, level, style);
        if (adjusted != null) return SporeBambooParticles.opaqueCorruptPath(adjusted, state);
        String name = name(state);
        if (name == null) return SporeBambooParticles.opaqueCorruptPath(FintasticCompat.color(state, level, style), state);
        var palette = PALETTES.get(name);
        if (palette == null) return SporeBambooParticles.opaqueCorruptPath(FintasticCompat.color(state, level, style), state);
        // At style 0 these two blocks return a fixed {205, 255, 255, 255} and skip the palette.
        if (style == FloraColourSampler.STYLE_DEFAULT && ("corrupt_growth".equals(name) || "chorus_sprouts".equals(name))) return SporeBambooParticles.opaqueCorruptPath(new int[]{205, 255, 255, 255}, state);
        // At style 7, bulb_flower draws from its own five-colour list, with the first element fixed
        // at 225.
        if ("bulb_flower".equals(name) && style == FloraColourSampler.STYLE_PIXEL) {
            int[] bright = {16777125, 16768895, 15646072, 15907437, 15646072};
            int rgb = bright[level.random.nextInt(bright.length)];
            return SporeBambooParticles.opaqueCorruptPath(new int[]{225, rgb >>> 16 & 255, rgb >>> 8 & 255, rgb & 255}, state);
        }
        // Every palette colour has an equal chance of being drawn, so repeated entries raise that
        // colour's odds.
        int rgb = palette[level.random.nextInt(palette.length)];
        // The first element is alpha: opaque unless overridden per block
        int alpha = 255;
        // For example, if rgb is 0x102030, the array would be {255, 16, 32, 48}; for
        // repulsive_magnia_sprout it becomes {214, 16, 32, 48}. The bulb_flower override of 225
        // matches its style-7 branch.
        if ("repulsive_magnia_sprout".equals(name)) alpha = 214;
        else if ("drift_jelly_block".equals(name)) alpha = 191;
        else if ("bulb_flower".equals(name)) alpha = 225;
        return SporeBambooParticles.opaqueCorruptPath(new int[]{alpha, rgb >>> 16 & 255, rgb >>> 8 & 255, rgb & 255}, state);
    }
}
