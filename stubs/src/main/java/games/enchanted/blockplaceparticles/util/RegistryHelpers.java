/* Small working replacement for the block-particle library's RegistryHelpers, written for this project. */
package games.enchanted.blockplaceparticles.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class RegistryHelpers {
    private RegistryHelpers() {
    }

    public static ResourceLocation getLocationFromBlock(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block);
    }
}
