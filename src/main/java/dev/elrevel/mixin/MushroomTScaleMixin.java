/*
 * Enlarges MUSHROOM_T particles. It hooks ParticleEngine.createParticle at RETURN and scales the
 * particle just built by 6.5, leaving every other particle type untouched.
 */
package dev.elrevel.mixin;

import dev.elrevel.FloraParticleRegistry;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.particle.ParticleEngine", remap = false)
public abstract class MushroomTScaleMixin {
    @Inject(method = "createParticle", at = @At("RETURN"), remap = false, require = 1)
    private void particleInteractionsLeafCompat$scaleMushroomT(ParticleOptions options, double x, double y,
            double z, double vx, double vy, double vz, CallbackInfoReturnable<?> info) {
        // The type is compared by reference with the registry constant, so other types return
        // before the result is even read.
        if (options.getType() != FloraParticleRegistry.MUSHROOM_T) {
            return;
        }
        Object particle = info.getReturnValue();
        // The instanceof test also skips a null result, which createParticle returns when no
        // particle is built.
        if (particle instanceof Particle visible) {
            visible.scale(6.5F);
        }
    }
}
