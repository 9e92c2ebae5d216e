/*
 * Feeds LeafRemovalFallback from ClientLevel. Both block-update paths report a position with its
 * old and new state. Ordinary destroy effects are recorded as they happen. At the end of every
 * tick the fallback gets the level so it can act on what was collected during that tick.
 */
package dev.elrevel.mixin;

import dev.elrevel.LeafRemovalFallback;

import java.util.function.BooleanSupplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Observes the client-side block state update paths for leaf removals, records
 * normal destroy-block effects, and flushes missing leaf effects at the end of
 * each client tick.
 */
@Mixin(targets = "net.minecraft.client.multiplayer.ClientLevel", remap = false)
public abstract class ClientLevelLeafRemovalMixin {
    /**
     * require = 0 means a failed match is skipped instead of failing startup, and the same holds
     * for the verified-state hook below.
     */
    @Inject(method = "sendBlockUpdated", at = @At("HEAD"), remap = false, require = 0)
    private void particleInteractionsLeafCompat$observeLeafToAir(BlockPos pos, BlockState oldState,
            BlockState newState, int flags, CallbackInfo info) {
        LeafRemovalFallback.observeRemoval((ClientLevel) (Object) this, pos, oldState, newState);
    }

    @Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"), remap = false, require = 0)
    private void particleInteractionsLeafCompat$observeVerifiedLeafToAir(BlockPos pos, BlockState newState,
            int flags, CallbackInfo info) {
        ClientLevel level = (ClientLevel) (Object) this;
        // At HEAD the block has not been replaced yet, so getBlockState(pos) still returns the old
        // state; reading it after the update would lose the state being removed.
        LeafRemovalFallback.observeRemoval(level, pos, level.getBlockState(pos), newState);
    }

    /**
     * require = 1 turns a missed match into a load error, so destroy-effect bookkeeping cannot
     * silently vanish.
     */
    @Inject(method = "addDestroyBlockEffect", at = @At("HEAD"), remap = false, require = 1)
    private void particleInteractionsLeafCompat$markNormalDestroyEffect(BlockPos pos, BlockState state,
            CallbackInfo info) {
        LeafRemovalFallback.observeNormalDestroyEvent(pos, state);
    }

    /**
     * TAIL runs after the whole tick body, so every removal and destroy event recorded during this
     * tick is already seen when the flush decides what is missing.
     */
    @Inject(method = "tick", at = @At("TAIL"), remap = false, require = 1)
    private void particleInteractionsLeafCompat$flushMissingLeafEffects(BooleanSupplier shouldTickBlocks,
            CallbackInfo info) {
        LeafRemovalFallback.clientTick((ClientLevel) (Object) this);
    }
}
