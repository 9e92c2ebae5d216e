/*
 * Builds single particles of the mod's types through level.addParticle and checks their size,
 * gravity, colour and render type. build clears the spawn record on each call, so its result is
 * always the particle of that one call, or null when the engine spawned none. Colour checks
 * compare 0-255 channels, either against curated palettes or against texture pixels multiplied by
 * a tint. Random choices are covered by accepting a set of values or by sampling many times.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elrevel.bountiful.BountifulParticleRegistry;

import games.enchanted.blockplaceparticles.util.ColourUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The particles the engine builds for the mod's types, and their colours. */
class ParticleBuildTest {
    private static Particle build(ClientLevel level, ParticleType<BlockParticleOption> type, BlockState state) {
        // Clearing first makes index 0 this call's particle. The null case is what the bone test
        // relies on.
        Host.spawned().clear();
        level.addParticle(new BlockParticleOption(type, state), 0.5, 64.5, 0.5, 0, 0, 0);
        return Host.spawned().isEmpty() ? null : Host.spawned().get(0).particle();
    }

    private static float size(Particle particle) {
        // Only types that build a SingleQuadParticle may be passed; any other particle fails the
        // cast.
        return ((SingleQuadParticle) particle).quadSize();
    }

    /** The colour as 0-255 red, green and blue. */
    private static List<Integer> rgb(Particle particle) {
        float[] c = particle.colour();
        // Each float channel is scaled by 255 and rounded; for example, 0.5 gives
        // Math.round(127.5), which is 128.
        return List.of(Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    @Test
    void modParticlesTakeTheirStyleSizeAndGravity() {
        ClientLevel level = Host.level();
        Particle heavy = build(level, FloraParticleRegistry.HEAVY_GRASS_BLADE, Blocks.SHORT_GRASS.defaultBlockState());
        assertInstanceOf(PaletteFallingParticle.class, heavy);
        // The heavy grass blade may take either of two sizes, so the test accepts both.
        assertTrue(size(heavy) == 0.10F || size(heavy) == 0.12F);
        assertEquals(2.0F, heavy.gravity());
        Particle stick = build(level, FloraParticleRegistry.LARGE_STICK, Blocks.SHORT_GRASS.defaultBlockState());
        // The stick's size varies a little, so the test checks a band rather than one value.
        assertTrue(size(stick) >= 0.098F && size(stick) < 0.102F);
        assertEquals(2.5F, stick.gravity());
        // Mushrooms are pixel particles made four times larger, then 6.5 times by the engine hook.
        float mushroom = size(build(level, FloraParticleRegistry.MUSHROOM_T, Blocks.RED_MUSHROOM.defaultBlockState()));
        // The bounds are 0.032 * 26 = 0.832 and 0.044 * 26 = 1.144, where 26 is four times 6.5.
        // The size is passed as the failure message.
        assertTrue(mushroom >= 0.032F * 26 && mushroom < 0.044F * 26, String.valueOf(mushroom));
        float tomato = size(build(level, FloraParticleRegistry.TOMATO_YELLOW_SQUARE, Blocks.RED_MUSHROOM.defaultBlockState()));
        assertTrue(tomato >= 0.064F && tomato < 0.088F, String.valueOf(tomato));
    }

    @Test
    void realmBoneParticlesComeOnlyFromBreaksWithDoubleGravity() {
        ClientLevel level = Host.level();
        BlockState bones = Host.state("realmrpg_skeletons:bone_pile");
        // Building the leaf type directly for a bone pile gives no particle; bone particles must
        // come from a break.
        assertEquals(null, build(level, FloraParticleRegistry.GENERIC_LEAF, bones));
        level.setServerVerifiedBlockState(Host.POS, bones, 3);
        Host.spawned().clear();
        Main.Session.destroy(level, Host.POS);
        // The isEmpty guard is needed because allMatch on an empty list is true, so without it the
        // test would pass when nothing spawned.
        assertTrue(!Host.spawned().isEmpty() && Host.spawned().stream().allMatch(s -> s.particle().gravity() == 2.0F));
    }

    @Test
    void partlyTransparentColoursDrawTranslucent() {
        ClientLevel level = Host.level();
        // The bulb flower's colour is partly transparent and draws translucent, while oak leaves
        // draw opaque.
        assertEquals(ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT, build(level, FloraParticleRegistry.GENERIC_LEAF, Host.state("enderscape:bulb_flower")).getRenderType());
        assertEquals(ParticleRenderType.PARTICLE_SHEET_OPAQUE, build(level, FloraParticleRegistry.GENERIC_LEAF, Blocks.OAK_LEAVES.defaultBlockState()).getRenderType());
        // An Enderscape palette without an alpha of its own is opaque, however dark its red.
        assertEquals(ParticleRenderType.PARTICLE_SHEET_OPAQUE, build(level, FloraParticleRegistry.GRASS_BLADE, Host.state("enderscape:chorus_sprouts")).getRenderType());
    }

    @Test
    void coloursComeFromCuratedPalettesElseTexturePixelTimesLiveTint() {
        ClientLevel level = Host.level();
        // No Man's Land rose vines: petal red under the petal style, vine green under the grass style.
        assertTrue(Set.of(List.of(0xC8, 0x24, 0x3A), List.of(0xA5, 0x1C, 0x30), List.of(0xE0, 0x4A, 0x5C), List.of(0x7E, 0x14, 0x24), List.of(0xF0, 0x7A, 0x86))
                .contains(rgb(build(level, FloraParticleRegistry.FLOWER_PETAL, Host.state("nomansland:rose_vines")))));
        // The same block gets a different palette under the grass style than under the petal style
        // above.
        assertTrue(Set.of(List.of(0x3E, 0x6B, 0x2A), List.of(0x4F, 0x82, 0x33), List.of(0x2F, 0x52, 0x20), List.of(0x62, 0x95, 0x3E))
                .contains(rgb(build(level, FloraParticleRegistry.GRASS_BLADE, Host.state("nomansland:rose_vines")))));
        // Oak leaves: a pixel of the texture times the foliage tint 0x48B518.
        BlockState oak = Blocks.OAK_LEAVES.defaultBlockState();
        // Builds every colour the particle could take. Each sample's elements 1 to 3 are
        // multiplied by the tint channel and divided by 255 with integer division; for example, a
        // green of 255 gives 0xB5, which is 181. Element 0 is not used.
        Set<List<Integer>> tinted = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            int[] p = ColourUtil.getRandomBlockColour(oak);
            tinted.add(List.of(p[1] * 0x48 / 255, p[2] * 0xB5 / 255, p[3] * 0x18 / 255));
        }
        // Passes only if the built particle's pixel was among the 500 samples, so the check
        // depends on enough draws.
        assertTrue(tinted.contains(rgb(build(level, FloraParticleRegistry.GENERIC_LEAF, oak))));
    }

    @Test
    void bountifulColoursComeAheadOfTheSamplerAndGoldenAppleLeavesGetTheirTint() {
        ClientLevel level = Host.level();
        // Plain flowering apple leaves come out pure white.
        assertEquals(List.of(255, 255, 255), rgb(build(level, BountifulParticleRegistry.get("flowering_apple_leaves"), Host.state("bountifulfares:flowering_apple_leaves"))));
        Set<List<Integer>> golden = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            golden.add(rgb(build(level, BountifulParticleRegistry.get("flowering_golden_apple_leaves"), Host.state("bountifulfares:flowering_golden_apple_leaves"))));
        }
        // Both colours must turn up within the 40 builds, because the set must match exactly.
        assertEquals(Set.of(List.of(255, 255, 255), List.of(255, 163, 217)), golden);
    }
}
