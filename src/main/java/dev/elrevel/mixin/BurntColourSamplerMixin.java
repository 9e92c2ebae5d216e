/*
 * Darkens burnt foliage to a grey shade: no shade is set when shouldBlacken rejects the state or
 * the id keeps its native foliage colour. Otherwise a shade is picked from a fixed list and
 * adjusted per id and style.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntCompat;
import dev.elrevel.BurntIntegratedMappings;
import dev.elrevel.FloraMappings;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Charcoal shade for burnt foliage, picked from a hash of the state, position and style. */
@Mixin(
        targets = "dev.elrevel.FloraColourSampler",
        remap = false,
        priority = 2000
)
public abstract class BurntColourSamplerMixin {
    /**
     * Six grey levels. The chosen one is copied into all three RGB entries.
     */
    private static final int[] CHARCOAL = {26, 32, 38, 45, 52, 60};

    @Inject(method = "sample(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/core/BlockPos;I)[I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void particleInteractionsLeafCompat$blackBurnt(
            BlockState state,
            ClientLevel level,
            BlockPos pos,
            int style,
            CallbackInfoReturnable<int[]> cir
    ) {
        if (!BurntCompat.shouldBlacken(state)) {
            return;
        }

        String id = FloraMappings.id(state);

        if (BurntIntegratedMappings.useNativeFoliageColour(id)) {
            return;
        }

        // The hash mixes the state, position and style with the usual 17 and 31 multipliers. Null
        // parts are skipped, so the same inputs always give the same shade.
        int hash = 17;

        if (state != null) {
            hash = hash * 31 + state.hashCode();
        }

        if (pos != null) {
            hash = hash * 31 + pos.hashCode();
        }

        hash = hash * 31 + style;

        // floorMod keeps the index between 0 and 5 even when the hash overflows to a negative
        // value; for example, -7 maps to index 5, shade 60.
        int shade = BurntIntegratedMappings.adjustBurntShade(id, style, CHARCOAL[Math.floorMod(hash, CHARCOAL.length)]);
        cir.setReturnValue(new int[]{255, shade, shade, shade});
    }
}
