/*
 * Forwards client block changes, destroy effects and ticks to BurntDestroyEffectGate and
 * BurntCompat. Both block-change paths pass the old and new states to the gate first and then to
 * BurntCompat. The destroy effect hook lets the gate suppress vanilla particles, and the end of
 * each level tick flushes both helpers in that order.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntCompat;
import dev.elrevel.BurntDestroyEffectGate;

import java.util.function.BooleanSupplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Without remap = false, these injections use the game's mapped method names.
 */
@Mixin(
        targets = "net.minecraft.client.multiplayer.ClientLevel",
        priority = 2000
)
public abstract class BurntClientLevelRemovalMixin {
    @Inject(method = "sendBlockUpdated", at = @At("HEAD"))
    private void particleInteractionsLeafCompat$observeBurntRemoval(
            BlockPos pos,
            BlockState oldState,
            BlockState newState,
            int flags,
            CallbackInfo ci
    ) {
        // The mixin instance is the ClientLevel itself, reached through a cast via Object.
        ClientLevel level = (ClientLevel) (Object) this;
        BurntDestroyEffectGate.observeTransition(level, pos, oldState, newState);
        BurntCompat.observeRemoval(level, pos, oldState, newState);
    }

    /**
     * setServerVerifiedBlockState receives only the new state.
     */
    @Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"))
    private void particleInteractionsLeafCompat$observeVerifiedBurntRemoval(
            BlockPos pos,
            BlockState state,
            int flags,
            CallbackInfo ci
    ) {
        ClientLevel level = (ClientLevel) (Object) this;
        // At HEAD the level still holds the previous state, so reading it here supplies the old
        // state that the observers expect.
        BlockState existing = level.getBlockState(pos);
        BurntDestroyEffectGate.observeTransition(level, pos, existing, state);
        BurntCompat.observeRemoval(level, pos, existing, state);
    }

    @Inject(method = "addDestroyBlockEffect", at = @At("HEAD"), cancellable = true)
    private void particleInteractionsLeafCompat$markBurntNormalDestroy(
            BlockPos pos,
            BlockState state,
            CallbackInfo ci
    ) {
        // When the gate holds the effect, the vanilla destroy particles are cancelled and
        // BurntCompat is not told about a normal destroy.
        if (BurntDestroyEffectGate.hold((ClientLevel) (Object) this, pos, state)) {
            ci.cancel();
            return;
        }

        BurntCompat.observeNormalDestroyEvent(pos, state);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void particleInteractionsLeafCompat$flushBurntEffects(BooleanSupplier shouldTickTime, CallbackInfo ci) {
        ClientLevel level = (ClientLevel) (Object) this;
        // BurntCompat flushes before the gate on each tick, after the level's own tick work.
        BurntCompat.clientTick(level);
        BurntDestroyEffectGate.clientTick(level);
    }
}
