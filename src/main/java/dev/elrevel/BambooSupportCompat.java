/*
 * Picks a vanilla bamboo block for a state: stripped bamboo when its material property serializes
 * to stripped_bamboo_trellis, otherwise plain bamboo, including for null states.
 */
package dev.elrevel;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BambooSupportCompat {
    private BambooSupportCompat(){}
    public static Block bambooSupport(BlockState state){
        if(state!=null)for(Property<?>p:state.getProperties()) if("material".equals(p.getName())){
            Object v=state.getValue(p);
            String s=v instanceof StringRepresentable sr?sr.getSerializedName():v.toString().toLowerCase(Locale.ROOT);
            if("stripped_bamboo_trellis".equals(s))return Blocks.STRIPPED_BAMBOO_BLOCK;
            // Only the first property named material is examined.
            break;
        }
        return Blocks.BAMBOO;
    }
}
