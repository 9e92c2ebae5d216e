/*
 * Tests that drive breaks and places through Main.Session on a fresh Host level and count the
 * ParticleEngine.Spawned records that the particle engine collects. destroy and placed clear that
 * shared list before acting, so each count covers a single action. Some tests call
 * SpawnParticles.spawnBlockBreakParticle directly with a chosen library override, so they measure
 * the library's own spawn path with the mod's hooks in place. Assertions count particles, or
 * filter them by type, visibility, position or the block state they carry.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

/** Break and place particles as the library spawns them with the mod's hooks. */
class BreakPlaceTest {
    /**
     * The state is set first so the destroy finds that block at pos. Copying the list lets a later
     * clear leave the caller's result intact.
     */
    private static List<ParticleEngine.Spawned> destroy(ClientLevel level, BlockPos pos, BlockState state) {
        // Flag 3 is passed as is; the tests only need the block in place before the destroy.
        level.setServerVerifiedBlockState(pos, state, 3);
        Host.spawned().clear();
        Main.Session.destroy(level, pos);
        return List.copyOf(Host.spawned());
    }

    /**
     * Only the size is returned, because the callers compare counts and nothing else.
     */
    private static int placed(ClientLevel level, BlockState state) {
        Host.spawned().clear();
        Main.Session.place(level, Host.POS, state);
        return Host.spawned().size();
    }

    @Test
    void breaksAreRescaledAndFrostedLeavesSnow() {
        ClientLevel level = Host.level();
        // 8 for tangle roots and 3 for kelp are the rescaled break counts these ids must keep.
        assertEquals(8, destroy(level, Host.POS, Host.state("spelunkery:tangle_roots")).size());
        assertEquals(3, destroy(level, Host.POS, Host.state("minecraft:kelp")).size());
        // destroy cleared the list before this break, so the four snowflakes that Host.types
        // reports all come from the frosted leaves.
        destroy(level, Host.POS, Host.state("nomansland:frosted_leaves"));
        assertEquals(4, Host.types().stream().filter("minecraft:snowflake"::equals).count());
    }

    @Test
    void placesAreRescaled() {
        ClientLevel level = Host.level();
        // Placing tangle roots gives the same 8 as breaking it.
        assertEquals(8, placed(level, Host.state("spelunkery:tangle_roots")));
        // Realm bones, counted only with visuality loaded, spawn nothing on placement and half on a break.
        assertEquals(0, placed(level, Host.state("realmrpg_skeletons:bone_pile")));
        assertEquals(4, destroy(level, Host.POS, Host.state("realmrpg_skeletons:bone_pile")).size());
        // Bountiful halves grassy dirt's count on top.
        assertEquals(2, placed(level, Host.state("bountifulfares:grassy_dirt")));
    }

    @Test
    void coconutStatesCancelTheLibrarysBreak() {
        ClientLevel level = Host.level();
        // Called directly with the tinted-leaf override, so the zero count shows the coconut state
        // stops the library's own spawn.
        SpawnParticles.spawnBlockBreakParticle(level, Host.state("bountifulfares:coconut"), Host.POS, BlockParticleOverrides.TINTED_LEAF);
        assertEquals(0, Host.spawned().size());
    }

    @Test
    void overFourLeafBreaksInOneTickAreCappedAtTwoAndLeavesAreForcedVisible() {
        ClientLevel level = Host.level();
        // A game time no other test reaches, since the count is kept per game time.
        for (int i = 0; i < 50; i++) level.tick(() -> true);
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Six oak-leaf breaks at separate x positions within one game time. The first four
            // spawn 6 each and the fifth and sixth drop to 2, and every particle must be always
            // visible.
            List<ParticleEngine.Spawned> spawned = destroy(level, new BlockPos(i, 64, 0), Blocks.OAK_LEAVES.defaultBlockState());
            assertTrue(spawned.stream().allMatch(ParticleEngine.Spawned::alwaysVisible));
            counts.add(spawned.size());
        }
        assertEquals(List.of(6, 6, 6, 6, 2, 2), counts);
        // One more tick starts a new game time, so the cap resets and a leaf break gives 6 again.
        level.tick(() -> true);
        assertEquals(6, destroy(level, Host.POS, Blocks.OAK_LEAVES.defaultBlockState()).size());
        // Short grass is not a leaf, so none of its particles are forced visible.
        assertTrue(destroy(level, Host.POS, Blocks.SHORT_GRASS.defaultBlockState()).stream().noneMatch(ParticleEngine.Spawned::alwaysVisible));
    }

    @Test
    void lotusOnItsPadIsTakenOverByTheFintasticGuard() {
        ClientLevel level = Host.level();
        // Registers the lotus with the half property when new, so both halves can be set from its
        // default state.
        BlockState lotus = Host.state("fintastic:lotus", BlockStateProperties.DOUBLE_BLOCK_HALF);
        BlockState lower = lotus.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        BlockState upper = lotus.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
        level.setServerVerifiedBlockState(Host.POS.below(2), Host.state("fintastic:lotus_pad"), 3);
        // The lower half sits directly above the pad, where the guard takes over its particles.
        SpawnParticles.spawnBlockBreakParticle(level, lower, Host.POS.below(), BlockParticleOverrides.GRASS_BLADE);
        // The upper half looks for the pad two blocks down.
        SpawnParticles.spawnBlockBreakParticle(level, upper, Host.POS, BlockParticleOverrides.GRASS_BLADE);
        // The list is not cleared between these calls, so the counts that follow are running
        // totals.
        assertEquals(0, Host.spawned().size());
        // One block lower, the upper half looks two blocks down, below the pad, and spawns its 4
        // particles.
        SpawnParticles.spawnBlockBreakParticle(level, upper, Host.POS.below(), BlockParticleOverrides.GRASS_BLADE);
        assertEquals(4, Host.spawned().size());
        // A lower half at y 70 has no pad under it, adding 4 more for a total of 8.
        SpawnParticles.spawnBlockBreakParticle(level, lower, new BlockPos(0, 70, 0), BlockParticleOverrides.GRASS_BLADE);
        assertEquals(8, Host.spawned().size());
    }

    @Test
    void blocksTheModGivesNoOverrideStillGetItsBurst() {
        ClientLevel level = Host.level();
        BlockState shrub = Host.state("bountifulfares:tea_shrub", BlockStateProperties.AGE_4).setValue(BlockStateProperties.AGE_4, 4);
        // A fully grown tea shrub gives 12 particles even though the mod names no override for it.
        assertEquals(12, destroy(level, Host.POS, shrub).size());
    }

    @Test
    void strawBedBreaksItsOtherHalfToo() {
        ClientLevel level = Host.level();
        BlockState foot = Host.state("nomansland:straw_bed", BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.BED_PART)
                .setValue(BlockStateProperties.BED_PART, net.minecraft.world.level.block.state.properties.BedPart.FOOT);
        List<ParticleEngine.Spawned> spawned = destroy(level, Host.POS, foot);
        // Facing north, the head lies one block north of the foot.
        assertTrue(spawned.stream().anyMatch(s -> s.particle().position()[2] < Host.POS.getZ()));
        // Particles at or south of the foot's z show that the foot broke as well as the head.
        assertTrue(spawned.stream().anyMatch(s -> s.particle().position()[2] >= Host.POS.getZ()));
    }

    @Test
    void grapeTrellisSticksShowTheTrellisMaterial() {
        ClientLevel level = Host.level();
        // Host registers the crop trellis with plant and material properties, and this test sets
        // green grapes on bamboo.
        BlockState trellis = Host.trellis(Host.Plant.green_grape, Host.Material.bamboo_trellis);
        // The seven sticks of the trellis shower are bamboo; the library's own particles keep the trellis.
        assertEquals(7, destroy(level, Host.POS, trellis).stream().filter(s -> s.options().getType() == FloraParticleRegistry.LARGE_STICK
                && ((BlockParticleOption) s.options()).getState().getBlock() == Blocks.BAMBOO).count());
    }
}
