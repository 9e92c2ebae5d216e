/*
 * Picks colours for Bountiful blocks at the head of FloraColourSampler.sample and returns the
 * first case that applies. In style 6 the flowering apple leaves get a flat colour. Saplings with a
 * leaf state and grassy dirt are sampled again as another state. Outside style 3, non-flowering
 * blocks borrow the colour of a bountifulfares block, and everything else falls to a Bountiful
 * palette. When no case matches, the callback is left untouched and the sampler's own code runs.
 */
package dev.elrevel.mixin;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.bountiful.BountifulParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "dev.elrevel.FloraColourSampler",
        remap = false,
        priority = 1100
)
public abstract class BountifulColorMixin {
    @Inject(
            method = "sample(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/core/BlockPos;I)[I",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void bf$color(BlockState state, ClientLevel level, BlockPos pos, int style,
                                 CallbackInfoReturnable<int[]> cir) {
        String path = BountifulParticles.path(state);

        if (style == FloraColourSampler.STYLE_EXACT_TEXTURE
                && (path.equals("flowering_apple_leaves")
                || path.equals("flowering_golden_apple_leaves"))) {
            // All four entries are 255. The burnt handlers on the same sampler fill index 0 with
            // 255 and indices 1 to 3 with RGB, so this gives full white.
            cir.setReturnValue(new int[]{255, 255, 255, 255});
            return;
        }

        if (style == FloraColourSampler.STYLE_EXACT_TEXTURE && "flowering_golden_apple_leaves".equals(path)) {
            cir.setReturnValue(new int[]{255, 255, 255, 255});
            return;
        }

        BlockState sapling = BountifulParticles.saplingLeaf(state);

        if (sapling != null) {
            // This sample call passes through the sampler again, and so through this handler, with
            // the leaf state in place of the sapling. Position and style are kept.
            cir.setReturnValue(FloraColourSampler.sample(sapling, level, pos, style));
            return;
        }

        if ("grassy_dirt".equals(path)) {
            // Grassy dirt takes the colour that short grass would have at this position and style.
            cir.setReturnValue(FloraColourSampler.sample(Blocks.SHORT_GRASS.defaultBlockState(), level, pos, style));
            return;
        }

        // In style 3 the non-flowering redirect is skipped and the block goes straight to the
        // palette lookup.
        if (style != FloraColourSampler.STYLE_PETAL) {
            String fare = BountifulParticles.NONFLOWERING.get(path);

            if (fare != null) {
                // The mapped name is looked up as a block id in the bountifulfares namespace, and
                // that block's default state is sampled.
                Block fareBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("bountifulfares", fare));
                cir.setReturnValue(FloraColourSampler.sample(fareBlock.defaultBlockState(), level, pos, style));
                return;
            }
        }

        int[] palette = BountifulParticles.palette(state, level, style);

        // A null palette leaves no return value set, so the sampler's normal code decides the
        // colour.
        if (palette != null) {
            cir.setReturnValue(palette);
        }
    }
}
