/*
 * Wraps the break and place particle routines of the external SpawnParticles class so this mod's
 * helpers can change how many particles spawn and which ones appear. Each routine gets a HEAD hook
 * that opens per-call state in the helper classes and a RETURN hook that closes it. Between those
 * hooks, redirects read that open state when they rescale the particle multiplier and when they
 * filter each particle added by the break lambda. The hooks depend on that order: begin, then
 * adjustments while the target runs, then end.
 */
package dev.elrevel.mixin;

import dev.elrevel.BulkLeafParticleLimiter;
import dev.elrevel.BurntGrassParticleLimiter;
import dev.elrevel.FrostedLeafSnowParticles;
import dev.elrevel.HibiscusTrellisTint;
import dev.elrevel.InteractionDensity;
import dev.elrevel.SpecialBreakParticles;
import dev.elrevel.fintastic.FintasticCompat;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles", remap = false)
public abstract class ParticleInteractionsSpawnParticlesMixin {
	/**
	 * Both descriptors must match the target's exact JVM signatures; with remap false they are
	 * used as written, so a signature change in the target stops the injection from applying.
	 */
	private static final String BREAK_METHOD = "spawnBlockBreakParticle(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;Lgames/enchanted/blockplaceparticles/particle_spawning/override/BlockParticleOverride;)V";
	private static final String PLACE_METHOD = "spawnBlockPlaceParticle(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V";

	@Inject(method = BREAK_METHOD, at = @At("HEAD"), cancellable = true, remap = false)
	private static void particleInteractionsLeafCompat$beginLeafBreak(
		ClientLevel level,
		net.minecraft.world.level.block.state.BlockState state,
		BlockPos pos,
		BlockParticleOverride blockParticleOverride,
		CallbackInfo ci
	) {
		// Tint state opens before the guard, so it is already set when the guard runs.
		HibiscusTrellisTint.begin(state, pos);
		// The Fintastic guard may take over the break particles entirely.
		if (FintasticCompat.breakGuard(level, state, pos, blockParticleOverride)) {
			// Cancelling at HEAD returns before the original body runs, so none of the later begin
			// calls happen for this break.
			ci.cancel();
			return;
		}
		SpecialBreakParticles.onBreak(level, state, pos, blockParticleOverride);
		BulkLeafParticleLimiter.begin(level, state);
		InteractionDensity.beginBreak(state);
	}

	@Redirect(
		method = BREAK_METHOD,
		at = @At(
			value = "INVOKE",
			target = "Lgames/enchanted/blockplaceparticles/particle_spawning/override/BlockParticleOverride;getParticleMultiplierForOverride(Lgames/enchanted/blockplaceparticles/particle_spawning/override/BlockParticleOverride;Z)I"
		),
		remap = false
	)
	private static int particleInteractionsLeafCompat$adjustBreakDensity(
		BlockParticleOverride blockParticleOverride,
		boolean skipReduction
	) {
		// The multiplier is first computed exactly as the target would, then passed through the
		// bulk-leaf limiter, and that result goes through the break-specific density adjustment.
		return InteractionDensity.adjustBreak(
			BulkLeafParticleLimiter.adjustBreakMultiplier(
				BlockParticleOverride.getParticleMultiplierForOverride(blockParticleOverride, skipReduction)
			)
		);
	}

	@Inject(method = BREAK_METHOD, at = @At("RETURN"), remap = false)
	private static void particleInteractionsLeafCompat$endLeafBreak(
		ClientLevel level,
		net.minecraft.world.level.block.state.BlockState state,
		BlockPos pos,
		BlockParticleOverride blockParticleOverride,
		CallbackInfo ci
	) {
		// Snow spawns before any state is closed, so it still sees this break's helper state.
		FrostedLeafSnowParticles.spawn(level, state, pos);
		// The closes run in the reverse order of the begin calls in beginLeafBreak.
		InteractionDensity.end();
		BulkLeafParticleLimiter.end();
		HibiscusTrellisTint.end();
	}

	// Filters break particles spawned inside the lambda and optionally forces them visible.
	@Redirect(
		method = "lambda$spawnBlockBreakParticle$1",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/multiplayer/ClientLevel;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"
		),
		remap = false,
		require = 1
	)
	private static void particleInteractionsLeafCompat$forceExactLeafBreakCallsiteVisible(
		ClientLevel level,
		ParticleOptions options,
		double x,
		double y,
		double z,
		double xSpeed,
		double ySpeed,
		double zSpeed
	) {
		// A suppressed particle is dropped here, so it reaches neither spawn path below.
		if (BurntGrassParticleLimiter.shouldSuppress(options)) {
			return;
		}

		if (BulkLeafParticleLimiter.shouldForceLeafVisibility()) {
			// Passing true asks the level to add the particle as always visible instead of through
			// the normal addParticle path.
			level.addAlwaysVisibleParticle(options, true, x, y, z, xSpeed, ySpeed, zSpeed);
		} else {
			level.addParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
		}
	}

	/**
	 * This hook is not cancellable, and placement skips the Fintastic guard and the bulk-leaf
	 * limiter that breaking uses.
	 */
	@Inject(method = PLACE_METHOD, at = @At("HEAD"), remap = false)
	private static void particleInteractionsLeafCompat$beginPlace(
		ClientLevel level,
		BlockPos pos,
		net.minecraft.world.level.block.state.BlockState state,
		CallbackInfo ci
	) {
		HibiscusTrellisTint.begin(state, pos);
		InteractionDensity.beginPlace(state);
	}

	@Redirect(
		method = PLACE_METHOD,
		at = @At(
			value = "INVOKE",
			target = "Lgames/enchanted/blockplaceparticles/particle_spawning/override/BlockParticleOverride;getParticleMultiplierForOverride(Lgames/enchanted/blockplaceparticles/particle_spawning/override/BlockParticleOverride;Z)I"
		),
		remap = false
	)
	private static int particleInteractionsLeafCompat$adjustPlaceDensity(
		BlockParticleOverride blockParticleOverride,
		boolean skipReduction
	) {
		// Placement uses the general adjust rather than adjustBreak, and its multiplier does not
		// pass through the bulk-leaf limiter.
		return InteractionDensity.adjust(
			BlockParticleOverride.getParticleMultiplierForOverride(blockParticleOverride, skipReduction)
		);
	}

	@Inject(method = PLACE_METHOD, at = @At("RETURN"), remap = false)
	private static void particleInteractionsLeafCompat$endPlace(
		ClientLevel level,
		BlockPos pos,
		net.minecraft.world.level.block.state.BlockState state,
		CallbackInfo ci
	) {
		// Density state closes before tint, the reverse of the order in beginPlace.
		InteractionDensity.end();
		HibiscusTrellisTint.end();
	}
}
