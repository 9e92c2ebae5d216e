/*
 * Replaces the host override's particle choice for burnt flora. It hooks getParticleOptionForState
 * at HEAD and cancels the call by setting a return value. A forced-visual code looked up by block
 * id is checked first. Otherwise BurntCompat classifies the state, using fallbackVisual when the
 * first pass gives NONE, and the resulting visual selects a FloraParticleRegistry type. When no
 * visual applies, nothing is set, so other injectors and the host's own selection still run.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntBlockParticleStates;
import dev.elrevel.BurntCompat;
import dev.elrevel.BurntIntegratedMappings;
import dev.elrevel.FloraMappings;
import dev.elrevel.FloraParticleRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 2000 orders this injector against the other HEAD injectors on the same method: the
 * default of 1000, and 500 for the maple one. Once one of them sets a return value, the call ends
 * there.
 */
@Mixin(targets = "games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride", remap = false, priority = 2000)
public abstract class BurntParticleOptionMixin {
    @Inject(method = "getParticleOptionForState", at = @At("HEAD"), cancellable = true, remap = false)
    private void particleInteractionsLeafCompat$burntVisual(BlockState state, ClientLevel level, BlockPos pos, int seed, CallbackInfoReturnable<ParticleOptions> info) {
        int forced = BurntIntegratedMappings.forcedVisual(FloraMappings.id(state));
        // Forced codes 4 and 5 are tested before classification, so for these block ids the id
        // mapping overrides anything BurntCompat would report.
        if (forced == 4) {
            info.setReturnValue(new BlockParticleOption(FloraParticleRegistry.KELP_TETRIS, state));
            return;
        }
        if (forced == 5) {
            info.setReturnValue(new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state));
            return;
        }

        BurntCompat.Visual visual = BurntCompat.visual(state);
        if (visual == BurntCompat.Visual.NONE) {
            // fallbackVisual is consulted only when the primary classification gives NONE, so a
            // primary match always wins.
            visual = BurntCompat.fallbackVisual(state);
        }
        if (visual == BurntCompat.Visual.NONE) {
            return;
        }

        ParticleType type;
        if (visual == BurntCompat.Visual.GRASS) {
            type = FloraParticleRegistry.GRASS_BLADE;
        } else if (visual == BurntCompat.Visual.HEAVY_GRASS) {
            type = FloraParticleRegistry.HEAVY_GRASS_BLADE;
        } else if (visual == BurntCompat.Visual.MOSS) {
            type = FloraParticleRegistry.TINTED_MOSS_CLUMP;
        } else if (visual == BurntCompat.Visual.LEAF) {
            // A leaf visual replaces the state with the one from burntAzalea, so the particle is
            // built from that substituted state and not from the original block.
            state = BurntBlockParticleStates.burntAzalea(state);
            type = FloraParticleRegistry.GENERIC_LEAF;
        } else if (visual == BurntCompat.Visual.LARGE_STICK) {
            type = FloraParticleRegistry.LARGE_STICK;
        } else {
            // Any other visual value leaves the call uncancelled and the host chooses.
            return;
        }
        info.setReturnValue(new BlockParticleOption(type, state));
    }
}
