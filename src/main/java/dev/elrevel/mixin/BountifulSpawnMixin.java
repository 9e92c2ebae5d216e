/*
 * Adds compat particle effects to the library's block break and block place spawners. Coconut
 * states cancel the library's particles altogether. Every other state runs a series of compat
 * handlers and then continues into the original spawn, so those extra effects add to the normal
 * particles rather than replacing them.
 */
package dev.elrevel.mixin;

import dev.elrevel.CoconutTrellisParticles;
import dev.elrevel.GrapeSaplingParticles;
import dev.elrevel.bountiful.BountifulParticles;
import dev.elrevel.fintastic.FintasticCompat;
import dev.elrevel.flora.AdditionalFlora;
import dev.elrevel.food.FeatherWholeParticle;
import dev.elrevel.food.FoodCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles",
        remap = false,
        priority = 1100
)
public abstract class BountifulSpawnMixin {
    @Inject(
            method = "spawnBlockBreakParticle",
            at = @At("HEAD"),
            remap = false,
            cancellable = true
    )
    private static void bf$break(
            ClientLevel level,
            BlockState state,
            BlockPos pos,
            BlockParticleOverride override,
            CallbackInfo ci
    ) {
        // A coconut state stops the library's break particles and also skips every compat break
        // handler below.
        if (CoconutTrellisParticles.isCoconut(state)) {
            ci.cancel();
            return;
        }

        // Each break handler receives level, state and position in that order and decides for
        // itself whether the state applies. rockBurst gets true here to mark a break.
        CoconutTrellisParticles.onBreak(level, state, pos);
        FoodCompat.potatoBreak(level, state, pos);
        FintasticCompat.rockBurst(level, state, pos, true);
        BountifulParticles.onBreak(level, state, pos);
        FeatherWholeParticle.onBreak(level, state, pos);
        AdditionalFlora.onBreak(level, state, pos);
    }

    /**
     * The full descriptor selects the three-argument overload of spawnBlockPlaceParticle. Its
     * arguments come in level, position, state order, unlike the break method.
     */
    @Inject(
            method = "spawnBlockPlaceParticle(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V",
            at = @At("HEAD"),
            remap = false,
            cancellable = true
    )
    private static void bf$place(ClientLevel level, BlockPos pos, BlockState state, CallbackInfo ci) {
        // As with breaking, coconut states cancel the placement particles and skip the compat
        // handlers.
        if (CoconutTrellisParticles.isCoconut(state)) {
            ci.cancel();
            return;
        }

        GrapeSaplingParticles.onPlace(level, pos, state);
        FoodCompat.tatamiPlace(level, pos, state);
        // rockBurst gets false here, which sets placement apart from the break call above.
        FintasticCompat.rockBurst(level, state, pos, false);
        BountifulParticles.onPlace(level, pos, state);
        FeatherWholeParticle.onPlace(level, pos, state);
        AdditionalFlora.onPlace(level, pos, state);
    }
}
