/*
 * Checks that the nine type paths are in the particle registry. It then runs the library's
 * registerParticles a second time and expects the same type objects back. Finally it builds a
 * honeysuckle particle from an oak leaf state to check which particle class the provider makes.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import dev.elrevel.bountiful.BountifulParticleRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The library's registerParticles ends in the mod's three registration mixins. */
class RegistrationTest {
    @Test
    void modTypesAreRegisteredWithProvidersAndOnlyOnce() {
        ClientLevel level = Host.level();
        for (String path : new String[] {"flower_petal", "sapling_flower", "kelp_tetris", "mushroom_t", "maple_leaf",
                "enderscape_corrupt_blossom", "enderscape_chorus_blossom", "bf_honeysuckle", "bf_spore_stem"}) {
            assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath("particle_interactions_leaf_compat", path)), path);
        }
        ParticleType<BlockParticleOption> petal = FloraParticleRegistry.FLOWER_PETAL;
        ParticleType<BlockParticleOption> honeysuckle = BountifulParticleRegistry.get("honeysuckle");
        // The second registration run; the assertSame checks after it show the registries kept
        // their first types.
        ModParticleTypes.registerParticles();
        assertSame(petal, FloraParticleRegistry.FLOWER_PETAL);
        assertSame(honeysuckle, BountifulParticleRegistry.get("honeysuckle"));

        level.addParticle(new BlockParticleOption(honeysuckle, Blocks.OAK_LEAVES.defaultBlockState()), 0, 64, 0, 0, 0, 0);
        // The particle class comes from the honeysuckle type's provider, even though the state is
        // oak leaves.
        assertInstanceOf(PaletteFallingParticle.class, Host.spawned().get(0).particle());
    }
}
