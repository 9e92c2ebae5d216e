/*
 * Small working replacement for the block-particle library's ModParticleTypes, written for this
 * project: registers the library's particle types and hands each type's provider to the client's
 * particle engine.
 */
package games.enchanted.blockplaceparticles.particle;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import games.enchanted.blockplaceparticles.particle.petal.FallingPetal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the library's particle types under the blockplaceparticles namespace and gives each
 * one a FallingPetal provider in the client's particle engine: Provider for the three plain types
 * and BlockStateProvider for the five block-option types. Once FALLING_LEAF is set, later calls
 * return early, and Minecraft.getInstance() must already exist.
 */
public final class ModParticleTypes {
    public static final String MOD_ID = "blockplaceparticles";
    public static SimpleParticleType FALLING_AZALEA_LEAF;
    public static SimpleParticleType FALLING_FLOWERING_AZALEA_LEAF;
    public static SimpleParticleType FALLING_CHERRY_PETAL;
    public static ParticleType<BlockParticleOption> FALLING_LEAF;
    public static ParticleType<BlockParticleOption> BLADE_OF_GRASS;
    public static ParticleType<BlockParticleOption> HEAVY_BLADE_OF_GRASS;
    public static ParticleType<BlockParticleOption> MOSS_CLUMP;
    public static ParticleType<BlockParticleOption> TINTED_DUST;

    /** Makes the provider of a type from the sprite set the engine gives it. */
    @FunctionalInterface
    public interface SpriteProviderReg<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private ModParticleTypes() {
    }

    /** Registers the library's types once; later calls find them registered. */
    public static void registerParticles() {
        if (FALLING_LEAF != null) return;
        FALLING_AZALEA_LEAF = registerSimple("falling_azalea_leaf");
        FALLING_FLOWERING_AZALEA_LEAF = registerSimple("falling_flowering_azalea_leaf");
        FALLING_CHERRY_PETAL = registerSimple("falling_cherry_petal");
        FALLING_LEAF = registerBlock("falling_leaf");
        BLADE_OF_GRASS = registerBlock("blade_of_grass");
        HEAVY_BLADE_OF_GRASS = registerBlock("heavy_blade_of_grass");
        MOSS_CLUMP = registerBlock("moss_clump");
        TINTED_DUST = registerBlock("tinted_dust");
    }

    private static SimpleParticleType registerSimple(String path) {
        SimpleParticleType type = BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.fromNamespaceAndPath(MOD_ID, path), new SimpleParticleType(false));
        Minecraft.getInstance().particleEngine.register(type, FallingPetal.Provider::new);
        return type;
    }

    private static ParticleType<BlockParticleOption> registerBlock(String path) {
        return register(FallingPetal.BlockStateProvider::new, ResourceLocation.fromNamespaceAndPath(MOD_ID, path), false, BlockParticleOption::codec, BlockParticleOption::streamCodec);
    }

    private static <T extends ParticleOptions> ParticleType<T> register(SpriteProviderReg<T> provider, ResourceLocation id, boolean overrideLimiter,
            Function<ParticleType<T>, MapCodec<T>> codec, Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodec) {
        ParticleType<T> type = BuiltInRegistries.PARTICLE_TYPE.register(id, new ParticleType<>(overrideLimiter, codec, streamCodec));
        Minecraft.getInstance().particleEngine.register(type, provider::create);
        return type;
    }
}
