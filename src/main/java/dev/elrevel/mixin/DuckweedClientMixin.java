/*
 * Passes every client sendBlockUpdated call, with its old and new state, first to the duckweed
 * handler and then to the trellis handler. require = 0 drops the hook instead of failing startup
 * if the method is not matched. Both handlers get the same arguments and neither can cancel the
 * update.
 */
package dev.elrevel.mixin;

import dev.elrevel.CoconutTrellisParticles;
import dev.elrevel.FloraParticleMappings;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.multiplayer.ClientLevel", remap = false)
public abstract class DuckweedClientMixin {
    @Inject(method = "sendBlockUpdated", at = @At("HEAD"), remap = false, require = 0)
    private void particleInteractionsLeafCompat$duckweedUpdate(BlockPos pos, BlockState oldState, BlockState newState, int flags, CallbackInfo info) {
        FloraParticleMappings.duckweedUpdate((ClientLevel) (Object) this, pos, oldState, newState);
        CoconutTrellisParticles.trellisUpdate((ClientLevel) (Object) this, pos, oldState, newState);
    }
}
