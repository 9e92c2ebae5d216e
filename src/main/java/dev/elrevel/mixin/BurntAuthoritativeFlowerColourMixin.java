/*
 * Decides at the head of FloraColourSampler.sample whether a flower or grass state should take a
 * burnt colour. It runs a series of early returns: a non-authoritative position, a null state, an
 * unknown or burnt-namespace id, and leaf blocks all leave the sampler alone. Only flower petals
 * and listed grass additions at an authoritative position get a colour from the palette.
 */
package dev.elrevel.mixin;

import dev.elrevel.BurntFireCauseClientBridge;
import dev.elrevel.BurntIntegratedMappings;
import dev.elrevel.FloraMappings;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives flower and grass particles a burnt colour at positions the fire-cause
 * bridge reports as authoritative, ahead of the regular flower colour sampling.
 */
@Mixin(
        targets = "dev.elrevel.FloraColourSampler",
        remap = false,
        priority = 2200
)
public abstract class BurntAuthoritativeFlowerColourMixin {
    /**
     * Ten RGB triples, one chosen at random for each sample call.
     */
    private static final int[][] BURNT_BREAK_PALETTE = {
            {10, 10, 10}, {18, 18, 18}, {27, 27, 27}, {36, 36, 36},
            {46, 45, 43}, {56, 54, 50}, {66, 63, 58}, {78, 73, 66},
            {205, 58, 4}, {126, 28, 3}
    };

    @Inject(
            method = "sample(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/core/BlockPos;I)[I",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void particleInteractionsLeafCompat$blackAuthoritativeFlower(
            BlockState state,
            ClientLevel level,
            BlockPos pos,
            int style,
            CallbackInfoReturnable<int[]> cir
    ) {
        // Authority is checked on the position before the state is inspected. A non-authoritative
        // position returns at once and leaves sampling to the other handlers.
        if (!BurntFireCauseClientBridge.isAuthoritative(pos) || state == null) {
            return;
        }

        String id = FloraMappings.id(state);

        // Ids with no mapping, ids already in the burnt namespace, and forced burnt blocks are
        // left to the regular colour logic.
        if (id == null
                || id.startsWith("burnt:")
                || BurntIntegratedMappings.isForcedBurntBlock(id)
        ) {
            return;
        }

        // Leaves and generic leaf vegetation are excluded even at an authoritative position, so
        // the petal and grass checks below only see non-leaf states.
        boolean leaf = FloraMappings.isActualLeaf(state)
                || FloraMappings.isGenericLeafVegetation(state);

        if (leaf) {
            return;
        }

        boolean flower = FloraMappings.isFlowerPetal(state);
        // Grass counts if its id is in either the normal or the heavy grass addition set.
        boolean grass = FloraMappings.grassAdditionIds().contains(id)
                || FloraMappings.heavyGrassAdditionIds().contains(id);

        if (!flower && !grass) {
            return;
        }

        // ThreadLocalRandom picks a new entry on every call, so particles from the same block
        // vary. The result is written as 255 followed by the chosen RGB.
        int[] rgb = BURNT_BREAK_PALETTE[ThreadLocalRandom.current().nextInt(BURNT_BREAK_PALETTE.length)];
        cir.setReturnValue(new int[]{255, rgb[0], rgb[1], rgb[2]});
    }
}
