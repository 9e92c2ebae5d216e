/* Plain stand-in for Minecraft's Block, written for this project: a registered block with its properties. */
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    /** States by the numeric id that level events carry. */
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private final Holder.Reference<Block> holder = new Holder.Reference<>();
    private final BlockState defaultState;

    /** Each property starts at its first possible value. */
    public Block(Property<?>... properties) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().get(0));
        // Only one state per block here; the game makes one for each combination of property
        // values.
        this.defaultState = new BlockState(this, values);
    }

    /**
     * Ids follow the order of first request here, not registration order as in the game.
     */
    public static synchronized int getId(BlockState state) {
        int id = STATE_IDS.indexOf(state);
        if (id >= 0) return id;
        STATE_IDS.add(state);
        return STATE_IDS.size() - 1;
    }

    public static synchronized BlockState stateById(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.AIR.defaultBlockState();
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return holder;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public String getDescriptionId() {
        var id = holder.key().location();
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + holder.key().location() + "}";
    }
}
