/* Plain stand-in for Minecraft's BlockColors, written for this project: the live tint of the tinted vanilla blocks. */
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private static final int FOLIAGE = 0x48B518;
    private static final int GRASS = 0x91BD59;
    private final Map<Block, Integer> tints = new HashMap<>();

    public BlockColors() {
        register(FOLIAGE, Blocks.OAK_LEAVES);
        register(GRASS, Blocks.SHORT_GRASS);
    }

    /** Gives the blocks a tint. */
    private void register(int rgb, Block... blocks) {
        for (Block block : blocks) tints.put(block, rgb);
    }

    /** 0xRRGGBB for tint index 0 of a tinted block, else -1. */
    public int getColor(BlockState state, ClientLevel level, BlockPos pos, int tintIndex) {
        Integer tint = tintIndex == 0 ? tints.get(state.getBlock()) : null;
        return tint == null ? -1 : tint;
    }
}
