/* Plain stand-in for Minecraft's ParticleTypes, written for this project: the vanilla types the mod names. */
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only three types, and item without codecs; the game registers every vanilla type, each with
 * codecs.
 */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>(false, BlockParticleOption::codec, BlockParticleOption::streamCodec));
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>(false, null, null));
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", new SimpleParticleType(false));

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String path, T type) {
        return BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), type);
    }
}
