/*
 * Builds a particle factory that wraps PaletteFallingParticle's pixel provider and doubles the
 * size of each particle it creates.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;

public final class YellowTomatoSpriteProvider {
   private YellowTomatoSpriteProvider() {
   }

   // Same as the palette falling particle, drawn at twice the size.
   public static ModParticleTypes.SpriteProviderReg<BlockParticleOption> factory() {
      return sprites -> {
         // One provider is made per sprite set and shared by every particle that factory creates;
         // a null result is returned as is, without scaling.
         PaletteFallingParticle.PixelProvider provider = new PaletteFallingParticle.PixelProvider(sprites);
         return (option, level, x, y, z, xSpeed, ySpeed, zSpeed) -> {
            Particle particle = provider.createParticle(option, level, x, y, z, xSpeed, ySpeed, zSpeed);
            if (particle != null) {
               particle.scale(2.0F);
            }

            return particle;
         };
      };
   }
}
