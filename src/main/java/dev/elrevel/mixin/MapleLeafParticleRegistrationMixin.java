/*
 * Registers the maple leaf particle by calling MapleLeafParticles.register at RETURN of the host's
 * registerParticles. This means it always runs after the host's own particle types have been
 * registered.
 */
package dev.elrevel.mixin;

import dev.elrevel.MapleLeafParticles;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "games.enchanted.blockplaceparticles.particle.ModParticleTypes", remap = false)
public abstract class MapleLeafParticleRegistrationMixin {
    @Inject(method = "registerParticles", at = @At("RETURN"), remap = false)
    private static void particleInteractionsLeafCompat$registerMapleLeaf(CallbackInfo info) {
        MapleLeafParticles.register();
    }
}
