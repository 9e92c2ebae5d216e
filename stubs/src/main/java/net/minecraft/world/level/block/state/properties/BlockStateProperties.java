/* Plain stand-in for Minecraft's BlockStateProperties, written for this project: the shared properties the mod reads. */
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
    public static final IntegerProperty AGE_4 = IntegerProperty.create("age", 0, 4);
    public static final Property<BedPart> BED_PART = Property.create("part", BedPart.values());
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = Property.create("half", DoubleBlockHalf.values());
    /**
     * Ordered north, south, west, east; Minecraft's facing values run north, east, south, west.
     */
    public static final Property<Direction> HORIZONTAL_FACING = Property.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    private BlockStateProperties() {
    }
}
