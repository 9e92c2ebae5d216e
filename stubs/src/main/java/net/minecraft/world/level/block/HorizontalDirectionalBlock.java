/* Plain stand-in for Minecraft's HorizontalDirectionalBlock, written for this project. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class HorizontalDirectionalBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Takes the state properties to declare, unlike Minecraft, whose constructor takes block
     * behaviour settings.
     */
    public HorizontalDirectionalBlock(Property<?>... properties) {
        super(properties);
    }
}
