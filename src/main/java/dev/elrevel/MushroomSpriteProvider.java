/*
 * Registers a sprite provider that hands each particle request to
 * PaletteFallingParticle.PixelProvider and enlarges each resulting particle with scale(4.0F). A
 * null particle is passed through unchanged.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;

/** Sprite provider for mushroom particles: palette pixel particles scaled up by 4. */
public final class MushroomSpriteProvider {
    private MushroomSpriteProvider() {}

    public static ModParticleTypes.SpriteProviderReg<BlockParticleOption> factory() {
        return spriteSet -> {
            // One delegate is built for each sprite set and reused for every particle made from
            // it.
            final var delegate = new PaletteFallingParticle.PixelProvider(spriteSet);
            return (opt, level, x, y, z, dx, dy, dz) -> {
                Particle particle = delegate.createParticle(opt, level, x, y, z, dx, dy, dz);
                if (particle != null) particle.scale(4.0F);
                return particle;
            };
        };
    }
}
