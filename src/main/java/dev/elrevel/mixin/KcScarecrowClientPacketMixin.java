/*
 * Hands every add-entity packet the client processes to KcScarecrowPacketVisual, after the vanilla
 * handleAddEntity body returns. require = 1 makes a failed match a load error instead of silently
 * dropping the hook.
 */
package dev.elrevel.mixin;

import dev.elrevel.flora.KcScarecrowPacketVisual;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.multiplayer.ClientPacketListener", remap = false)
public abstract class KcScarecrowClientPacketMixin {
    @Inject(method = "handleAddEntity", at = @At("TAIL"), remap = false, require = 1)
    private void elreVel$kcAdded(ClientboundAddEntityPacket packet, CallbackInfo info) {
        KcScarecrowPacketVisual.added(packet);
    }
}
