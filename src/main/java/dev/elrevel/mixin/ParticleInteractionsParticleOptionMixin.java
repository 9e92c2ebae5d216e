/*
 * Selects flora particles for the host's BlockParticleOverride. At HEAD of
 * getParticleOptionForState it walks a fixed chain of checks, and the first match sets the return
 * value, which cancels the host method. The order is: compat providers for flowering trees,
 * saplings and Enderscape; sweet berry bushes; forced-visual codes by block id; kelp; then
 * branches keyed on which override instance is running. Random picks draw on level.random, so
 * repeated calls for one state can give different particles. If nothing matches, no value is set
 * and the host's own selection runs.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntIntegratedMappings;
import dev.elrevel.EnderscapeCompat;
import dev.elrevel.FloraMappings;
import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.FloweringTreeCompat;
import dev.elrevel.NmlBlockParticleStates;
import dev.elrevel.SaplingLeafCompat;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With no priority attribute this mixin uses the default of 1000, between the maple (500) and
 * burnt (2000) injectors on the same method.
 */
@Mixin(targets = "games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride", remap = false)
public abstract class ParticleInteractionsParticleOptionMixin {
    @Inject(method = "getParticleOptionForState", at = @At("HEAD"), cancellable = true, remap = false)
    private void particleInteractionsLeafCompat$selectBackportedFloraVisual(BlockState state, ClientLevel level,
            BlockPos pos, int seed, CallbackInfoReturnable<ParticleOptions> info) {
        // A null result from a provider means fall through. Because the first non-null answer ends
        // the search, the order of these three calls decides the winner when several could claim a
        // state.
        ParticleOptions visual = FloweringTreeCompat.visual(state, level);
        if (visual != null) {
            info.setReturnValue(visual);
            return;
        }
        ParticleOptions saplingVisual = SaplingLeafCompat.visual(state, level);
        if (saplingVisual != null) {
            info.setReturnValue(saplingVisual);
            return;
        }
        ParticleOptions enderscapeVisual = EnderscapeCompat.visualOrFintastic(state, level);
        if (enderscapeVisual != null) {
            info.setReturnValue(enderscapeVisual);
            return;
        }
        if ("minecraft:sweet_berry_bush".equals(FloraMappings.id(state))) {
            // Berry-bearing bushes (age 2+) sometimes drop a speck; fully grown ones more often.
            int chance = state.getValue(SweetBerryBushBlock.AGE) >= 3 ? 3 : 5;
            if (state.getValue(SweetBerryBushBlock.AGE) >= 2
                    && level.random.nextInt(chance) == 0) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.SNOWBELLE_SPECK, state));
            } else {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.GENERIC_LEAF, state));
            }
            // Every sweet berry bush returns here whatever its age, so none of the later branches
            // ever sees one.
            return;
        }
        // Codes 4 and 5 map to kelp and generic leaf, the same as in the burnt injector, so this
        // id mapping gives the same result whichever injector runs first.
        int forced = BurntIntegratedMappings.forcedVisual(FloraMappings.id(state));
        if (forced == 4) {
            info.setReturnValue(new BlockParticleOption(FloraParticleRegistry.KELP_TETRIS, state));
            return;
        }
        if (forced == 5) {
            info.setReturnValue(new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state));
            return;
        }
        forced = BurntIntegratedMappings.forcedVisual(FloraMappings.id(state));
        // A code of 0 falls through. Code 1 gives a grass blade and code 2 a large stick, and any
        // other nonzero code (4 and 5 have already returned) gives a tinted moss clump.
        if (forced != 0) {
            if (forced == 1) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.GRASS_BLADE, state));
            } else if (forced == 2) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.LARGE_STICK, state));
            } else {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.TINTED_MOSS_CLUMP, state));
            }
            return;
        }
        // Kelp switches to KELP_TETRIS only under the GRASS_BLADE override; under any other
        // override kelp continues to the checks below.
        if (((BlockParticleOverride) (Object) this) == BlockParticleOverrides.GRASS_BLADE
                && ("minecraft:kelp".equals(FloraMappings.id(state))
                        || "minecraft:kelp_plant".equals(FloraMappings.id(state)))) {
            info.setReturnValue(new BlockParticleOption(
                    FloraParticleRegistry.KELP_TETRIS, state));
            return;
        }

        BlockParticleOverride override = (BlockParticleOverride) (Object) this;
        // Every path in this branch returns. A tinted-leaf state that matches none of the
        // FloraMappings tests therefore gets no value, and the host picks its own particle.
        if (override == BlockParticleOverrides.TINTED_LEAF) {
            if (FloraMappings.isWreath(state)) {
                if (FloraMappings.isSpringWreath(state) && level.random.nextInt(2) == 0) {
                    // FALLING_CHERRY_PETAL is a host particle used directly as the options object
                    // and not wrapped in BlockParticleOption. A spring wreath that loses its
                    // one-in-two roll falls to the oak-state petal below.
                    info.setReturnValue(ModParticleTypes.FALLING_CHERRY_PETAL);
                } else if ((FloraMappings.isWinterWreath(state)
                        || FloraMappings.isAutumnWreath(state)) && level.random.nextInt(5) == 0) {
                    info.setReturnValue(new BlockParticleOption(
                            FloraParticleRegistry.SNOWBELLE_SPECK, state));
                } else {
                    // The petal is built from the default oak leaves state, not the wreath's own
                    // state.
                    info.setReturnValue(new BlockParticleOption(
                            FloraParticleRegistry.FLOWER_PETAL, Blocks.OAK_LEAVES.defaultBlockState()));
                }
                return;
            }
            if (FloraMappings.isMixedBlockPetal(state)) {
                // Mixed block petals give a petal about one call in six and a grass blade
                // otherwise.
                if (level.random.nextInt(6) == 0) {
                    info.setReturnValue(new BlockParticleOption(
                            FloraParticleRegistry.FLOWER_PETAL, state));
                } else {
                    info.setReturnValue(new BlockParticleOption(
                            FloraParticleRegistry.GRASS_BLADE, state));
                }
                return;
            }
            // The order of these tests matters: birch-style, flower petal, pine, then generic
            // leaf. A state that matches several of them gets the first.
            if (FloraMappings.isBirchStyleLeaf(state)) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.FLOWER_PETAL, state));
                return;
            }
            if (FloraMappings.isFlowerPetal(state)) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.FLOWER_PETAL, state));
                return;
            }
            if (FloraMappings.isPineLeaf(state)) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.PINE_LEAF, state));
                return;
            }
            if (FloraMappings.isActualLeaf(state)
                    || FloraMappings.isGenericLeafVegetation(state)) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.GENERIC_LEAF, state));
            }
            return;
        }
        if (override == BlockParticleOverrides.GRASS_BLADE) {
            // A random roll happens only when its predicate matched, and a lost roll drops to the
            // next else-if. For example, a snowbelle that misses its one-in-five speck continues
            // down the chain and ends with a grass blade unless a later test claims it.
            if (FloraMappings.isWinterDragonReeds(state) && level.random.nextInt(5) == 0) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.FLOWER_PETAL, state));
            } else if (FloraMappings.isSnowbelle(state) && level.random.nextInt(5) == 0) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.SNOWBELLE_SPECK, state));
            } else if (FloraMappings.isMyceliumSprouts(state)) {
                // Mycelium sprouts always use vanilla BLOCK particles, with the state swapped for
                // the one from myceliumGrowths; no random roll is involved.
                info.setReturnValue(new BlockParticleOption(
                        ParticleTypes.BLOCK,
                        NmlBlockParticleStates.myceliumGrowths(state)));
            } else if (FloraMappings.isTassel(state) && level.random.nextInt(3) == 0) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.TASSEL_FLOWER, state));
            } else if ((FloraMappings.isRoseVine(state)
                    || FloraMappings.isMixedFlowerVine(state)) && level.random.nextInt(4) == 0) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.FLOWER_PETAL, state));
            } else {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.GRASS_BLADE, state));
            }
            return;
        }
        if (override == BlockParticleOverrides.HEAVY_GRASS_BLADE) {
            // Spider eggs mostly shed plain block particles, with an occasional heavy grass blade.
            if ("biomesoplenty:spider_egg".equals(FloraMappings.id(state))) {
                // nextInt(4) == 0 gives the heavy grass blade about one call in four; the other
                // three in four use the spider egg's own state with vanilla BLOCK particles.
                if (level.random.nextInt(4) == 0) {
                    info.setReturnValue(new BlockParticleOption(
                            FloraParticleRegistry.HEAVY_GRASS_BLADE, state));
                } else {
                    info.setReturnValue(new BlockParticleOption(
                            ParticleTypes.BLOCK, state));
                }
            } else if (FloraMappings.isLargeStick(state)) {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.LARGE_STICK, state));
            } else {
                info.setReturnValue(new BlockParticleOption(
                        FloraParticleRegistry.HEAVY_GRASS_BLADE, state));
            }
            return;
        }
        // Under the moss clump override, only states passing isMossClump get a value; all others
        // leave the host's selection in place.
        if (override == BlockParticleOverrides.MOSS_CLUMP
                && FloraMappings.isMossClump(state)) {
            info.setReturnValue(new BlockParticleOption(
                    FloraParticleRegistry.TINTED_MOSS_CLUMP, state));
        }
    }
}
