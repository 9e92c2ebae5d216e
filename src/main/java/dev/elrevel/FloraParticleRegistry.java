/*
 * Registers this mod's block-state particle types by calling a private register method of
 * ModParticleTypes through reflection. Each returned type is stored in a public static field that
 * the mapping classes read, so register must run before those fields are used. A second call skips
 * registration and only repeats EnderscapeCompat.registerFlowers. Every type is registered under
 * the particle_interactions_leaf_compat namespace with a sprite provider, a map codec and a stream
 * codec from BlockParticleOption.
 */
package dev.elrevel;

import com.mojang.serialization.MapCodec;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import java.lang.reflect.Method;
import java.util.function.Function;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the flora particle types through Particle Interactions' private register method.
 */
public final class FloraParticleRegistry {
    /**
     * Stays null until register runs; register also uses it as the flag that registration already
     * happened.
     */
    public static ParticleType<BlockParticleOption> FLOWER_PETAL;
    public static ParticleType<BlockParticleOption> GENERIC_LEAF;
    public static ParticleType<BlockParticleOption> PINE_LEAF;
    public static ParticleType<BlockParticleOption> LARGE_STICK;
    public static ParticleType<BlockParticleOption> GRASS_BLADE;
    public static ParticleType<BlockParticleOption> HEAVY_GRASS_BLADE;
    public static ParticleType<BlockParticleOption> TINTED_MOSS_CLUMP;
    public static ParticleType<BlockParticleOption> TASSEL_FLOWER;
    public static ParticleType<BlockParticleOption> SNOWBELLE_SPECK;
    public static ParticleType<BlockParticleOption> KELP_TETRIS;
    /**
     * Raw type, but reg still returns ParticleType<BlockParticleOption>, so these types also carry
     * BlockParticleOption data.
     */
    public static ParticleType MUSHROOM_T;
    public static ParticleType TOMATO_YELLOW_SQUARE;

    private FloraParticleRegistry() {
    }

    public static void register() {
        // A set FLOWER_PETAL means the types were registered earlier, so registration is not
        // repeated; only the flower step runs again.
        if (FLOWER_PETAL != null) {
            EnderscapeCompat.registerFlowers();
            return;
        }
        try {
            // The lookup must name the exact parameter types in order; if the signature differs,
            // the NoSuchMethodException is caught below.
            Method register = ModParticleTypes.class.getDeclaredMethod(
                    "register",
                    ModParticleTypes.SpriteProviderReg.class,
                    ResourceLocation.class,
                    boolean.class,
                    Function.class,
                    Function.class);
            // Required because the method is private; without it, invoke throws
            // IllegalAccessException.
            register.setAccessible(true);
            // Method references adapt BlockParticleOption's codec factories to the Function
            // parameters register expects; the same pair is reused for every type.
            Function<ParticleType<BlockParticleOption>, MapCodec<BlockParticleOption>> codec = BlockParticleOption::codec;
            Function<ParticleType<BlockParticleOption>, StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption>> stream = BlockParticleOption::streamCodec;

            FLOWER_PETAL = reg(register, "flower_petal", PaletteFallingParticle.PetalProvider::new, codec, stream);
            // This type is stored in FloweringTreeCompat rather than in this class.
            FloweringTreeCompat.FLOWER_PARTICLE = reg(register, "sapling_flower", FloweringTreeCompat.factory(), codec, stream);
            KELP_TETRIS = reg(register, "kelp_tetris", PaletteFallingParticle.PetalProvider::new, codec, stream);
            GENERIC_LEAF = reg(register, "generic_leaf", PaletteFallingParticle.NormalProvider::new, codec, stream);
            PINE_LEAF = reg(register, "pine_leaf", PaletteFallingParticle.NormalProvider::new, codec, stream);
            GRASS_BLADE = reg(register, "grass_blade_backport", PaletteFallingParticle.GrassProvider::new, codec, stream);
            HEAVY_GRASS_BLADE = reg(register, "heavy_grass_blade_backport", PaletteFallingParticle.HeavyProvider::new, codec, stream);
            LARGE_STICK = reg(register, "large_stick", PaletteFallingParticle.LargeStickProvider::new, codec, stream);
            TINTED_MOSS_CLUMP = reg(register, "tinted_moss_clump", PaletteFallingParticle.MossProvider::new, codec, stream);
            TASSEL_FLOWER = reg(register, "tassel_flower", PaletteFallingParticle.ExactTextureProvider::new, codec, stream);
            SNOWBELLE_SPECK = reg(register, "snowbelle_speck", PaletteFallingParticle.PixelProvider::new, codec, stream);
            MUSHROOM_T = reg(register, "mushroom_t", MushroomSpriteProvider.factory(), codec, stream);
            TOMATO_YELLOW_SQUARE = reg(register, "tomato_yellow_square", YellowTomatoSpriteProvider.factory(), codec, stream);
        } catch (ReflectiveOperationException exception) {
            // Any reflective failure, including an exception thrown inside register itself,
            // becomes an unchecked IllegalStateException with the original as its cause; fields
            // assigned before the failure keep their values.
            throw new IllegalStateException("Particle Interactions 0.4.1 particle registration changed unexpectedly", exception);
        }
        // Runs after all fields are assigned, and also on repeated calls through the early return
        // above.
        EnderscapeCompat.registerFlowers();
    }

    @SuppressWarnings("unchecked")
    private static ParticleType<BlockParticleOption> reg(
            Method register,
            String name,
            ModParticleTypes.SpriteProviderReg<BlockParticleOption> provider,
            Function<ParticleType<BlockParticleOption>, MapCodec<BlockParticleOption>> codec,
            Function<ParticleType<BlockParticleOption>, StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption>> stream)
            throws ReflectiveOperationException {
        // The target is null because register is static, and false goes to its boolean parameter;
        // the cast is unchecked, hence the suppression on reg.
        return (ParticleType<BlockParticleOption>) register.invoke(
                null,
                provider,
                ResourceLocation.fromNamespaceAndPath("particle_interactions_leaf_compat", name),
                false,
                codec,
                stream);
    }
}
