/*
 * Helpers for flowering golden apple leaves and for the three block paths whose particles are
 * switched off. BountifulParticles.override and visual call disabled before their leaf handling,
 * while isGolden routes golden blossoms to visual here. Everything is decided by
 * BountifulParticles.path.
 */
package dev.elrevel.bountiful;

import dev.elrevel.FloraParticleRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class GoldenBlossomCompat {

    /**
     * True for walnut mulch, walnut mulch block and palm crown; override then returns NONE and
     * visual returns null for them.
     */
    public static boolean disabled(final BlockState state) {
        final String path = BountifulParticles.path(state);
        return path.equals("walnut_mulch")
            || path.equals("walnut_mulch_block")
            || path.equals("palm_crown");
    }

    public static boolean isGolden(final BlockState state) {
        final String path = BountifulParticles.path(state);

        return path.equals("flowering_golden_apple_leaves");
    }

    /**
     * Both outcomes of the coin flip request the same registry key, yet the flip still draws one
     * boolean from the level's random source.
     */
    public static ParticleType<BlockParticleOption> chosen(final ClientLevel level) {
        return BountifulParticleRegistry.get(level.random.nextBoolean()
            ? "flowering_golden_apple_leaves"
            : "flowering_golden_apple_leaves");
    }

    /**
     * One roll in four uses the registered golden blossom type when it exists; otherwise a generic
     * leaf textured from plain golden_apple_leaves is used.
     */
    public static ParticleOptions visual(final BlockState state, final ClientLevel level) {
        if (level.random.nextInt(4) == 0) {
            final ParticleType<BlockParticleOption> type = chosen(level);
            if (type != null)
                return new BlockParticleOption(type, state);
        }

        final Block fallback = BuiltInRegistries.BLOCK.get(
            ResourceLocation.fromNamespaceAndPath("bountifulfares", "golden_apple_leaves"));
        return new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, fallback.defaultBlockState());
    }
}
