/*
 * Asks overrides directly, through getParticleOptionForState, which particle they pick, and
 * compares the registry names. This shows in which order the mod's injectors answer before the
 * library's own choice. It also places burnt azalea to check the tint those leaves receive, and
 * that any particle from the petal provider uses up that tint.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The particle an override picks for a state, and the burnt azalea tint. */
class ParticleChoiceTest {
    private static String choose(BlockParticleOverride override, BlockState state, ClientLevel level) {
        ParticleOptions options = override.getParticleOptionForState(state, level, Host.POS, 0);
        // String.valueOf turns a type with no registry key into the text null instead of throwing.
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
    }

    @Test
    void injectorsAnswerInPriorityOrderElseTheLibraryChooses() {
        ClientLevel level = Host.level();
        BlockState maple = Host.state("nomansland:maple_leaves");
        // Maple (500) answers on the TINTED_LEAF instance only; elsewhere the flora injector (1000) does.
        assertEquals("particle_interactions_leaf_compat:maple_leaf", choose(BlockParticleOverrides.TINTED_LEAF, maple, level));
        // For the same maple state, the GRASS_BLADE override falls to the flora injector.
        assertEquals("particle_interactions_leaf_compat:grass_blade_backport", choose(BlockParticleOverrides.GRASS_BLADE, maple, level));
        // Every sweet berry bush ends at the flora injector, whatever the override.
        assertEquals("particle_interactions_leaf_compat:generic_leaf", choose(BlockParticleOverrides.DUST, Blocks.SWEET_BERRY_BUSH.defaultBlockState(), level));
        // Burnt (2000) answers for a burnt leaf the flora injector leaves alone.
        assertEquals("particle_interactions_leaf_compat:generic_leaf", choose(BlockParticleOverrides.MOSS_CLUMP, Host.state("burnt:burnt_leaves"), level));
        // No injector claims sand under DUST, so the library's own particle stays.
        assertEquals("blockplaceparticles:tinted_dust", choose(BlockParticleOverrides.DUST, Blocks.SAND.defaultBlockState(), level));
    }

    @Test
    void burntAzaleaLeavesTakeTheSampledColour() {
        ClientLevel level = Host.level();
        Main.Session.place(level, Host.POS, Host.state("burnt:burnt_azalea"));
        // Placing burnt azalea gives six falling azalea leaves. Each has a blue channel that is
        // not 1, so the sampled colour was applied.
        assertEquals(6, Host.spawned().size());
        for (var s : Host.spawned()) {
            assertSame(ModParticleTypes.FALLING_AZALEA_LEAF, s.options());
            assertNotEquals(1.0F, s.particle().colour()[2]);
        }
    }

    @Test
    void anyParticleOfThePetalProviderUsesUpTheMark() {
        ClientLevel level = Host.level();
        // The return value is discarded; the call is made for its side effect of setting the mark.
        BlockParticleOverrides.AZALEA_LEAF.getParticleOptionForState(Host.state("burnt:burnt_azalea"), level, Host.POS, 0);
        level.addParticle(ModParticleTypes.FALLING_FLOWERING_AZALEA_LEAF, 0, 64, 0, 0, 0, 0);
        level.addParticle(ModParticleTypes.FALLING_AZALEA_LEAF, 0, 64, 0, 0, 0, 0);
        // The flowering leaf, a different type, uses up the mark, so the plain azalea leaf after
        // it also comes out plain white.
        assertArrayEquals(new float[] {1, 1, 1, 1}, Host.spawned().get(0).particle().colour());
        assertArrayEquals(new float[] {1, 1, 1, 1}, Host.spawned().get(1).particle().colour());
    }
}
