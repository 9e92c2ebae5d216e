/* Plain stand-in for Minecraft's LevelRenderer, written for this project: level events reach the level's effects. */
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    /** The level event of a destroyed block; its data is the block state's id. */
    public static final int BLOCK_DESTROYED = 2001;
    private ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
    }

    /** Event 2001 plays the destroy effect of the state whose id is data; other events have no effect here. */
    public void levelEvent(int type, BlockPos pos, int data) {
        if (type == BLOCK_DESTROYED && level != null) {
            BlockState state = Block.stateById(data);
            if (!state.isAir()) level.addDestroyBlockEffect(pos, state);
        }
    }
}
