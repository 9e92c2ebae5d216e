/*
 * Decides which blocks receive mushroom-style particles: a fixed set of ids, plus certain bone ids
 * when a particular mod is loaded. visual maps bone ids to MUSHROOM_T and listed ids to
 * SNOWBELLE_SPECK. membership makes the same ids count as entries of ConfigHandler.dust_Blocks.
 * brighterExistingDots draws two CoconutTrellisParticles samples for red mushroom blocks at style
 * 7 and keeps the brighter one.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.config.ConfigHandler;

import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

/** Mushroom (and optional bone block) particle compatibility. */
public final class MushroomDotCompat {
    /**
     * Exact full ids; there is no prefix matching here, unlike isRealmBone.
     */
    private static final Set<String> BLOCKS = Set.of(
            "minecraft:brown_mushroom","minecraft:red_mushroom",
            "nomansland:field_mushroom","nomansland:field_mushroom_colony","nomansland:shelf_mushroom",
            "natures_spirit:shiitake_mushroom","spelunkers_charm:cave_mushroom",
            "farmersdelight:red_mushroom_colony","farmersdelight:brown_mushroom_colony",
            "minecraft:mushroom_stem","minecraft:brown_mushroom_block","minecraft:red_mushroom_block",
            "nomansland:field_mushroom_block","nomansland:shelf_mushroom_block",
            "natures_spirit:shiitake_mushroom_block","spelunkers_charm:cave_mushroom_block",
            "burnt:cooked_red_mushroom_block","burnt:cooked_brown_mushroom_block",
            "burnt:cooked_mushroom_stem","enderscape:murublight_cap","enderscape:celestial_cap");

    private MushroomDotCompat() {}

    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        // The bone check comes before the level check, so bone ids get an option even when level
        // is null.
        if (state != null && isRealmBone(FloraMappings.id(state))) return new BlockParticleOption(FloraParticleRegistry.MUSHROOM_T, state);
        if (state == null || level == null) return null;
        String id = state.getBlock().builtInRegistryHolder().key().location().toString();
        return BLOCKS.contains(id) ? new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state) : null;
    }

    /** Reports whether the given entry counts as part of the configured dust block list. */
    public static boolean membership(List<?> configured, Object key) {
        // The list is compared by identity, so only the dust_Blocks list object itself matches,
        // never an equal copy. The entry is compared through its toString value.
        if (configured == ConfigHandler.dust_Blocks && key != null && isRealmBone(key.toString())) return true;
        return configured == ConfigHandler.dust_Blocks && key != null && BLOCKS.contains(key.toString());
    }

    /** For style 7 of red mushroom blocks, samples two colours and keeps the brighter one. */
    public static int[] brighterExistingDots(BlockState state, ClientLevel level, BlockPos pos, int style) {
        if (state == null || level == null || style != FloraColourSampler.STYLE_PIXEL) return null;
        String id = state.getBlock().builtInRegistryHolder().key().location().toString();
        if (!id.equals("minecraft:red_mushroom_block") && !id.equals("burnt:cooked_red_mushroom_block")) return null;
        int[] a = CoconutTrellisParticles.sample(state, level, pos, style);
        int[] b = CoconutTrellisParticles.sample(state, level, pos, style);
        if (a == null) return b;
        if (b == null) return a;
        // Compares weighted sums 299R + 587G + 114B of entries 1 to 3. For example, {255,200,0,0}
        // scores 59800 and {255,0,100,0} scores 58700, so the first wins. A tie keeps a.
        return a[1] * 299 + a[2] * 587 + a[3] * 114 >= b[1] * 299 + b[2] * 587 + b[3] * 114 ? a : b;
    }

    /**
     * The loaded-mod check comes last, so it is only reached for ids that match the bone prefix or
     * one of the two exact ids.
     */
    public static boolean isRealmBone(String id) {
        return id != null
                && (id.startsWith("realmrpg_skeletons:")
                        || "born_in_chaos_v1:gnawed_bones".equals(id)
                        || "born_in_chaos_v1:bundle_of_bones".equals(id))
                && ModList.get().isLoaded("visuality");
    }
}
