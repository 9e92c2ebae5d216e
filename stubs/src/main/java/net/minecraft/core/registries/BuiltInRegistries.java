/* Plain stand-in for Minecraft's BuiltInRegistries, written for this project. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /** Unknown ids give air, as the game's defaulted block registry does. */
    public static final Registry<Block> BLOCK = new Registry<>(Block::builtInRegistryHolder, ResourceLocation.parse("minecraft:air"));
    public static final Registry<Item> ITEM = new Registry<>(null, null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(null, null);

    private BuiltInRegistries() {
    }
}
