/*
 * Gives maple leaves their own particle on the tinted-leaf selector. It runs at priority 500,
 * below the default of 1000 and the burnt injector's 2000. First a reference check limits it to
 * the TINTED_LEAF instance. Then the block id decides whether the state is maple. Finally
 * MapleLeafParticles.createOption builds the option.
 */
package dev.elrevel.mixin;

import dev.elrevel.FloraMappings;
import dev.elrevel.MapleLeafParticles;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * On the BlockParticleOverrides.TINTED_LEAF selector, maple leaves use the
 * dedicated maple leaf particle option when one is available.
 */
@Mixin(targets = "games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride", remap = false, priority = 500)
public abstract class MapleLeafParticleOptionMixin {
    /**
     * The callback is typed with Object, so whatever createOption returns is handed through
     * without a cast.
     */
    @Inject(method = "getParticleOptionForState", at = @At("HEAD"), cancellable = true, remap = false)
    private void particleInteractionsLeafCompat$selectMapleLeaf(BlockState state, ClientLevel level,
            BlockPos pos, int yOffset, CallbackInfoReturnable<Object> info) {
        // The override is compared by reference, so only the TINTED_LEAF instance itself
        // qualifies, not another override with similar behaviour.
        if ((BlockParticleOverride) (Object) this != BlockParticleOverrides.TINTED_LEAF) {
            return;
        }
        if (!MapleLeafParticles.isMaple(FloraMappings.id(state))) {
            return;
        }
        Object option = MapleLeafParticles.createOption(state);
        // A null option leaves the call uncancelled, so the remaining injectors and the host's own
        // selection still pick a particle.
        if (option != null) {
            info.setReturnValue(option);
        }
    }
}
