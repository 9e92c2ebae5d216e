/*
 * Registers the Bountiful particle types right after the library's own registerParticles returns,
 * so the library's particle types already exist when they are added.
 */
package dev.elrevel.mixin;

import dev.elrevel.bountiful.BountifulParticleRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "games.enchanted.blockplaceparticles.particle.ModParticleTypes",
        remap = false,
        priority = 900
)
public abstract class BountifulRegistrationMixin {
    @Inject(method = "registerParticles", at = @At("RETURN"), remap = false)
    private static void bf$register(CallbackInfo ci) {
        BountifulParticleRegistry.register();
    }
}
