/*
 * Routes both override lookups of BlockParticleOverride through a chain of compat providers before
 * the library's own logic runs. Each handler asks the providers in a fixed order: sapling leaves,
 * grape saplings, flora mappings, Fintastic, Herbal, then Bountiful. The first non-null answer
 * becomes the return value and ends the chain. If every provider returns null, nothing is set and
 * the original method decides, with RuntimeCompatRegistry answering its config-list membership.
 * This order sets precedence: a state claimed by an earlier provider never reaches a later one.
 */
package dev.elrevel.mixin;

import dev.elrevel.FloraParticleMappings;
import dev.elrevel.GrapeSaplingParticles;
import dev.elrevel.RuntimeCompatRegistry;
import dev.elrevel.SaplingLeafCompat;
import dev.elrevel.bountiful.BountifulParticles;
import dev.elrevel.fintastic.FintasticCompat;
import dev.elrevel.herbal.HerbalCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride",
        remap = false,
        priority = 2200
)
public abstract class BountifulOverrideMixin {
    @Inject(
            method = "getOverrideForBlockState",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void bf$override(BlockState state, int origin, CallbackInfoReturnable<BlockParticleOverride> cir) {
        BlockParticleOverride override = SaplingLeafCompat.override(state);

        if (override != null) {
            cir.setReturnValue(override);
            return;
        }

        override = GrapeSaplingParticles.override(state, origin);

        if (override != null) {
            cir.setReturnValue(override);
            return;
        }

        override = FloraParticleMappings.override(state, origin);

        if (override != null) {
            cir.setReturnValue(override);
            return;
        }

        override = FintasticCompat.override(state, origin);

        if (override != null) {
            cir.setReturnValue(override);
            return;
        }

        override = HerbalCompat.override(state, origin);
        if (override != null) {
            cir.setReturnValue(override);
            return;
        }

        override = BountifulParticles.override(state, origin);

        if (override != null) {
            cir.setReturnValue(override);
        }
    }

    /**
     * The library's own decision asks its config lists for the block's id; RuntimeCompatRegistry
     * answers instead, so the compat blocks count as members.
     */
    @Redirect(
            method = "getOverrideForBlockState",
            at = @At(value = "INVOKE", target = "Ljava/util/List;contains(Ljava/lang/Object;)Z"),
            remap = false
    )
    private static boolean bf$listContains(List<?> list, Object id) {
        return RuntimeCompatRegistry.contains(list, id);
    }

    /**
     * The target method is an instance method, so this handler is non-static as well.
     */
    @Inject(
            method = "getParticleOptionForState",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void bf$visual(
            BlockState state,
            ClientLevel level,
            BlockPos pos,
            int mode,
            CallbackInfoReturnable<ParticleOptions> cir
    ) {
        // The providers for the visual particle get only the state and the level; pos and mode are
        // accepted to match the target signature but are not passed on.
        ParticleOptions options = SaplingLeafCompat.visual(state, level);

        if (options != null) {
            cir.setReturnValue(options);
            return;
        }

        options = GrapeSaplingParticles.visual(state, level);

        if (options != null) {
            cir.setReturnValue(options);
            return;
        }

        options = FloraParticleMappings.visual(state, level);

        if (options != null) {
            cir.setReturnValue(options);
            return;
        }

        options = FintasticCompat.visual(state, level);

        if (options != null) {
            cir.setReturnValue(options);
            return;
        }

        options = HerbalCompat.visual(state, level);
        if (options != null) {
            cir.setReturnValue(options);
            return;
        }

        // Bountiful comes last, so it only supplies options for states that none of the other
        // compat providers matched.
        options = BountifulParticles.visual(state, level);

        if (options != null) {
            cir.setReturnValue(options);
        }
    }
}
