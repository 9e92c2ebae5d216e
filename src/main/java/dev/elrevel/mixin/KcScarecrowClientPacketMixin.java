/*
 * Hands every add-entity packet the client processes to KcScarecrowPacketVisual, after the vanilla
 * handleAddEntity body returns, and lets it replace a block-particle packet before the game spawns
 * it. require = 1 makes a failed match a load error instead of silently
 * dropping the hook.
 */
package dev.elrevel.mixin;

import dev.elrevel.flora.KcScarecrowPacketVisual;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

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

    /**
     * Cancels the game's handling of a block-particle packet that replace turned into grass blades.
     */
    @Inject(method = "handleParticleEvent", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void elreVel$kcReplaceParticles(ClientboundLevelParticlesPacket packet, CallbackInfo info) {
        if (KcScarecrowPacketVisual.replace(packet)) info.cancel();
    }
}
