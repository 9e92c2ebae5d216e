/*
 * Recolours falling azalea leaf particles using the state that the tint context recorded
 * beforehand. After the petal provider builds a particle, the handler takes any pending entry,
 * samples the flora colour for that state, position and mode, and scales the RGB entries into
 * particle colour factors. It relies on BurntAzaleaTintContext.mark having run earlier for the
 * same spawn.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntAzaleaTintContext;
import dev.elrevel.FloraColourSampler;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.SimpleParticleType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "games.enchanted.blockplaceparticles.particle.petal.FallingPetal$Provider",
        remap = false,
        priority = 2100
)
public abstract class BurntAzaleaEgParticleTintMixin {
    @Inject(
            method = "createParticle(Lnet/minecraft/core/particles/SimpleParticleType;Lnet/minecraft/client/multiplayer/ClientLevel;DDDDDD)Lnet/minecraft/client/particle/Particle;",
            at = @At("RETURN"),
            remap = false
    )
    private void particleInteractionsLeafCompat$tintEgAzalea(
            SimpleParticleType type,
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            CallbackInfoReturnable<Particle> cir
    ) {
        // The pending entry is taken before the type check, so any particle this provider creates
        // uses up the mark, even one that is not an azalea leaf.
        BurntAzaleaTintContext.Pending pending = BurntAzaleaTintContext.take();

        if (pending == null || type != ModParticleTypes.FALLING_AZALEA_LEAF) {
            return;
        }

        Particle particle = cir.getReturnValue();

        if (particle == null) {
            return;
        }

        // The sample uses the recorded state, position and mode, not the particle's coordinates.
        int[] colour = FloraColourSampler.sample(
                pending.state,
                level,
                pending.pos,
                pending.mode
        );

        // Only arrays of at least four entries are used; indices 1 to 3 are divided per channel.
        // For example, 46 gives about 0.46, 0.37 and 0.99, while 255 on the first channel gives
        // about 2.55, which is clamped to 1.5.
        if (colour != null && colour.length >= 4) {
            particle.setColor(
                    clamp(colour[1] / 99.81818F),
                    clamp(colour[2] / 124.375F),
                    clamp(colour[3] / 46.42045F)
            );
        }
    }

    /**
     * Negative values become 0, and values are capped at 1.5, so factors above 1 are allowed.
     */
    private static float clamp(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }

        return Math.min(value, 1.5F);
    }
}
