/*
 * Records the state, position and mode whenever a particle option is requested for a block, so
 * that the azalea leaf provider can later take them and tint the particle it creates. The handler
 * never cancels.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntAzaleaTintContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride",
        remap = false,
        priority = 2100
)
public abstract class BurntAzaleaTintSourceMixin {
    @Inject(
            method = "getParticleOptionForState",
            at = @At("HEAD"),
            remap = false
    )
    private void particleInteractionsLeafCompat$rememberBurntAzalea(
            BlockState state,
            ClientLevel level,
            BlockPos pos,
            int mode,
            CallbackInfoReturnable<?> cir
    ) {
        // Every state is marked, not only burnt or azalea ones; the tint mixin only applies the
        // mark when the particle it takes it for is a falling azalea leaf.
        BurntAzaleaTintContext.mark(state, pos, mode);
    }
}
