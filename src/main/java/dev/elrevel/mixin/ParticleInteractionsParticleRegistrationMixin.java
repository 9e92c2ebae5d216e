/*
 * Registers the flora particle types by calling FloraParticleRegistry.register at RETURN of the
 * host's registerParticles. It uses the same hook point as the maple registration, so both run
 * only after the host's own types have been registered.
 */
package dev.elrevel.mixin;

import dev.elrevel.FloraParticleRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "games.enchanted.blockplaceparticles.particle.ModParticleTypes", remap = false)
public abstract class ParticleInteractionsParticleRegistrationMixin {
    @Inject(method = "registerParticles", at = @At("RETURN"), remap = false)
    private static void particleInteractionsLeafCompat$registerFloraParticles(CallbackInfo info) {
        FloraParticleRegistry.register();
    }
}
