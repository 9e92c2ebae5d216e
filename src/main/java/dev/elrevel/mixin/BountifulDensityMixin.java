/*
 * Wraps the begin, adjust and end calls of InteractionDensity so BountifulParticles can track the
 * block state being handled and rescale particle counts. The begin and end hooks run after the
 * originals return, so Bountiful's per-state context is open around the adjust calls that come
 * between them.
 */
package dev.elrevel.mixin;

import dev.elrevel.bountiful.BountifulParticles;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "dev.elrevel.InteractionDensity",
        remap = false,
        priority = 900
)
public abstract class BountifulDensityMixin {
    @Inject(method = "begin", at = @At("RETURN"), remap = false)
    private static void bf$begin(BlockState state, CallbackInfo ci) {
        BountifulParticles.beginDensity(state);
    }

    @Inject(method = "adjust", at = @At("RETURN"), cancellable = true, remap = false)
    private static void bf$adjust(int count, CallbackInfoReturnable<Integer> cir) {
        // Scales the count that the original adjust already produced, not the raw count parameter.
        // Bountiful's density therefore stacks on top of the base adjustment, and anything density
        // returns replaces it.
        cir.setReturnValue(BountifulParticles.density(cir.getReturnValue()));
    }

    @Inject(method = "end", at = @At("RETURN"), remap = false)
    private static void bf$end(CallbackInfo ci) {
        BountifulParticles.endDensity();
    }
}
