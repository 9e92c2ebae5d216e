/*
 * Lets the fire-cause bridge remove level events at the head of LevelRenderer.levelEvent. The
 * vanilla handling of an event is skipped whenever the bridge reports that it consumed that type
 * at that position.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntFireCauseClientBridge;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "net.minecraft.client.renderer.LevelRenderer",
        priority = 2000
)
public abstract class BurntLevelEventMixin {
    @Inject(method = "levelEvent", at = @At("HEAD"), cancellable = true)
    private void particleInteractionsLeafCompat$consumeBurntMarker(
            int type,
            BlockPos pos,
            int data,
            CallbackInfo ci
    ) {
        // The data argument is not passed on; only the type and position decide whether the event
        // is consumed.
        if (BurntFireCauseClientBridge.consumeLevelEvent(type, pos)) {
            ci.cancel();
        }
    }
}
