/*
 * Tests that set real block changes on a Host level, send level events through the LevelRenderer,
 * and tick, then count and colour-check the particles that result. Each test starts from empty
 * burnt queues, because those helpers keep static state across tests. Colours are read as rounded
 * 0 to 255 triples: BURNT_BREAK_PALETTE matches exact values, and the charcoal check needs equal
 * channels. type reports which particle type the library's dust override builds for a state, which
 * is how burnt classification is seen from outside.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Plants that fire burns, burnt blocks' particles, and the fire-cause marker. */
class BurntTest {
    /**
     * A particle matches only when its rounded triple equals one entry exactly, so a shift of one
     * step in any channel fails the test.
     */
    private static final Set<List<Integer>> BURNT_BREAK_PALETTE = Set.of(List.of(10, 10, 10), List.of(18, 18, 18), List.of(27, 27, 27),
            List.of(36, 36, 36), List.of(46, 45, 43), List.of(56, 54, 50), List.of(66, 63, 58), List.of(78, 73, 66), List.of(205, 58, 4), List.of(126, 28, 3));

    private ClientLevel level;

    @BeforeEach
    void start() {
        level = Host.level();
        // The burnt helpers keep static queues: a null level empties what earlier tests left.
        BurntCompat.clientTick(null);
        BurntDestroyEffectGate.clientTick(null);
    }

    private void tick() {
        level.tick(() -> true);
    }

    private void levelEvent(int type, BlockState state) {
        // The block's numeric state id is the event data, just as the game reports a destroyed
        // block.
        Minecraft.getInstance().levelRenderer.levelEvent(type, Host.POS, Block.getId(state));
    }

    private static List<Integer> rgb(ParticleEngine.Spawned spawned) {
        float[] c = spawned.particle().colour();
        // Each float channel is scaled and rounded; for example 0.5 gives 127.5, which rounds up
        // to 128.
        return List.of(Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    private static String type(BlockState state, ClientLevel level) {
        // Asks the dust override for its particle option at Host.POS and returns the registry id
        // of its type as text.
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(BlockParticleOverrides.DUST.getParticleOptionForState(state, level, Host.POS, 0).getType()));
    }

    @Test
    void grassBurnedByFireBreaksInThinnedCharcoalOneTickLater() {
        BlockState grass = Blocks.SHORT_GRASS.defaultBlockState();
        level.setServerVerifiedBlockState(Host.POS, grass, 3);
        // Grass followed by burnt grass at one spot queues a replay, so the destroy event sent
        // next is held back.
        level.setServerVerifiedBlockState(Host.POS, Host.state("burnt:burnt_grass"), 3);
        levelEvent(LevelRenderer.BLOCK_DESTROYED, grass);
        tick();
        // The first tick only ages the queued replay, so nothing has spawned yet.
        assertEquals(0, Host.spawned().size());
        tick();
        // The library's four blades, every other one dropped, all in a charcoal grey.
        assertEquals(2, Host.spawned().size());
        for (ParticleEngine.Spawned s : Host.spawned()) {
            List<Integer> rgb = rgb(s);
            // Equal channels make a grey, and at most 60 keeps it dark.
            assertTrue(rgb.get(0).equals(rgb.get(1)) && rgb.get(1).equals(rgb.get(2)) && rgb.get(0) <= 60, rgb.toString());
        }
    }

    @Test
    void heldDestroyEffectsAreReleasedAfterTwoTicksAndANormalDestroyCoversTheReplay() {
        level.setServerVerifiedBlockState(Host.POS, Blocks.SHORT_GRASS.defaultBlockState(), 3);
        level.setServerVerifiedBlockState(Host.POS, Host.state("burnt:burnt_grass"), 3);
        levelEvent(LevelRenderer.BLOCK_DESTROYED, Blocks.SHORT_GRASS.defaultBlockState());
        // The held destroy event spawns nothing of its own.
        assertEquals(0, Host.spawned().size());
        tick();
        tick();
        // After two ticks the hold has run out; clearing the list lets the next event be measured
        // alone.
        Host.spawned().clear();
        levelEvent(LevelRenderer.BLOCK_DESTROYED, Blocks.SHORT_GRASS.defaultBlockState());
        // The same event now spawns the normal four blades.
        assertEquals(4, Host.spawned().size());

        // Destroyed before it turned burnt: the normal effect stands and nothing is replayed.
        BlockPos other = Host.POS.below();
        level.setServerVerifiedBlockState(other, Blocks.SHORT_GRASS.defaultBlockState(), 3);
        Main.Session.destroy(level, other);
        level.setServerVerifiedBlockState(other, Host.state("burnt:burnt_grass"), 3);
        // Records what the normal destroy spawned, so the two ticks must add nothing to it.
        int destroyed = Host.spawned().size();
        tick();
        tick();
        assertEquals(destroyed, Host.spawned().size());

        // Burnt grass placed on air queues no replay, so its own break is not held.
        level.setServerVerifiedBlockState(Host.POS.below(2), Host.state("burnt:burnt_grass"), 3);
        Host.spawned().clear();
        Main.Session.destroy(level, Host.POS.below(2));
        // Four particles show that the break at this position was not held.
        assertEquals(4, Host.spawned().size());
    }

    @Test
    void burntBlocksAreClassifiedByListElseByTheirPath() {
        // burnt_grassy_sandy_dirt is named in the grass list.
        assertEquals(BurntCompat.Visual.GRASS, BurntCompat.visual(Host.state("burnt:burnt_grassy_sandy_dirt")));
        // The tall fern is in no list, so visual gives NONE and only the path fallback can
        // classify it.
        assertEquals(BurntCompat.Visual.NONE, BurntCompat.visual(Host.state("burnt:burnt_tall_fern")));
        // The burnt injector, where no other claims the state, falls back on the path; azalea keeps NONE.
        assertEquals("particle_interactions_leaf_compat:heavy_grass_blade_backport", type(Host.state("burnt:burnt_tall_fern"), level));
        assertEquals(BurntCompat.Visual.NONE, BurntCompat.fallbackVisual(Host.state("burnt:burnt_azalea")));
        // burnt_rock matches no path word, so it keeps the library's tinted dust type.
        assertEquals("blockplaceparticles:tinted_dust", type(Host.state("burnt:burnt_rock"), level));
    }

    @Test
    void plantsBrokenWhereFireWasMarkedTakeTheBurntBreakPalette() {
        BlockState barley = Host.state("biomesoplenty:barley");
        level.setServerVerifiedBlockState(Host.POS, barley, 3);
        Main.Session.destroy(level, Host.POS);
        // Without a marker, no particle of an ordinary barley break falls in the burnt palette.
        assertTrue(Host.spawned().stream().noneMatch(s -> BURNT_BREAK_PALETTE.contains(rgb(s))));

        // The marker at Host.POS makes flora later broken there count as burned.
        levelEvent(BurntFireCauseClientBridge.FIRE_CAUSE_MARKER, barley);
        // The barley is set again because the first destroy removed it.
        level.setServerVerifiedBlockState(Host.POS, barley, 3);
        Host.spawned().clear();
        Main.Session.destroy(level, Host.POS);
        // The non-empty check stops an empty list from passing the allMatch trivially.
        assertTrue(!Host.spawned().isEmpty() && Host.spawned().stream().allMatch(s -> BURNT_BREAK_PALETTE.contains(rgb(s))));
    }
}
