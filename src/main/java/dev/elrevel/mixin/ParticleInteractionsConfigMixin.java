/*
 * Wraps the host's configuration load and save. CompatPersistenceGuard.onLoaded runs after every
 * load completes. beforeSave runs at HEAD of every save, so its changes are in place before
 * anything in save executes.
 */
package dev.elrevel.mixin;

import dev.elrevel.CompatPersistenceGuard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "games.enchanted.blockplaceparticles.config.ConfigHandler", remap = false)
public abstract class ParticleInteractionsConfigMixin {
    @Inject(method = "load", at = @At("RETURN"), remap = false)
    private static void particleInteractionsLeafCompat$registerRuntimeCompat(CallbackInfo info) {
        CompatPersistenceGuard.onLoaded();
    }

    @Inject(method = "save", at = @At("HEAD"), remap = false)
    private static void particleInteractionsLeafCompat$stripRuntimeCompatBeforeSave(CallbackInfo info) {
        CompatPersistenceGuard.beforeSave();
    }
}
