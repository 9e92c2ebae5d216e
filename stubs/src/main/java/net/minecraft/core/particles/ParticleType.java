/* Plain stand-in for Minecraft's ParticleType, written for this project: a type with its codecs. */
package net.minecraft.core.particles;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Concrete here and built from codec functions, while the game's class is abstract and its
 * subclasses give codec() and streamCodec().
 */
public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final MapCodec<T> codec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    public ParticleType(boolean overrideLimiter,
            Function<ParticleType<T>, MapCodec<T>> codec,
            Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodec) {
        this.overrideLimiter = overrideLimiter;
        this.codec = codec == null ? null : codec.apply(this);
        this.streamCodec = streamCodec == null ? null : streamCodec.apply(this);
    }
}
