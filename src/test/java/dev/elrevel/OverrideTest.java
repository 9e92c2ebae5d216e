/*
 * Checks which BlockParticleOverride getOverrideForBlockState returns once the mod's providers
 * answer ahead of the library's block lists. It also checks how RuntimeCompatRegistry.contains
 * treats the library's list fields, and how the client packet listener rewrites a block-particle
 * packet. Each test calls Host.level() first so the host exists before any lookup.
 */
package dev.elrevel;

import static games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride.getOverrideForBlockState;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.enchanted.blockplaceparticles.config.ConfigHandler;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Which override a block gets, and the scarecrow packet replace. */
class OverrideTest {
    @Test
    void providersAnswerFirstElseTheLibraryDecides() {
        // Called only for its setup; the returned level is not used.
        Host.level();
        // SaplingLeafCompat claims fir leaves first.
        assertSame(BlockParticleOverrides.TINTED_LEAF, getOverrideForBlockState(Host.state("natures_spirit:fir_leaves"), 2));
        // Fintastic's answer for the scarecrow stands before Bountiful's NONE, which is the last word for the tea shrub.
        assertSame(BlockParticleOverrides.GRASS_BLADE, getOverrideForBlockState(Host.state("hearthandharvest:scarecrow"), 2));
        // A provider's NONE is final: the tea shrub does not fall through to the library's lists.
        assertSame(BlockParticleOverride.NONE, getOverrideForBlockState(Host.state("bountifulfares:tea_shrub"), 2));
        assertSame(BlockParticleOverrides.TINTED_LEAF, getOverrideForBlockState(Host.state("bountifulfares:flowering_apple_leaves"), 2));
        // Every provider returns null for these, so the library's lists decide.
        assertSame(BlockParticleOverrides.TINTED_LEAF, getOverrideForBlockState(Blocks.OAK_LEAVES.defaultBlockState(), 2));
        // A block that no provider claims and no list holds ends at VANILLA.
        assertSame(BlockParticleOverride.VANILLA, getOverrideForBlockState(Host.state("examplemod:rock"), 2));
    }

    @Test
    void compatBlocksCountAsListMembersButCoconutsNever() {
        Host.level();
        // Chestnut leaves are on no default list, yet they resolve to TINTED_LEAF, so compat
        // blocks count as members of the library's lists.
        assertSame(BlockParticleOverrides.TINTED_LEAF, getOverrideForBlockState(Host.state("windswept:chestnut_leaves"), 2));
        ResourceLocation coconut = ResourceLocation.parse("bountifulfares:coconut");
        // Coconut is added to the shared static list and is not removed by this test. contains
        // must still answer false for it.
        ConfigHandler.grassBlade_Blocks.add(coconut);
        assertFalse(RuntimeCompatRegistry.contains(ConfigHandler.grassBlade_Blocks, coconut));
        // A list that is not one of the library's fields keeps plain membership.
        assertTrue(RuntimeCompatRegistry.contains(List.of(ResourceLocation.parse("examplemod:rock")), ResourceLocation.parse("examplemod:rock")));
        // An empty plain list answers false even for a compat block, so the compat membership
        // applies only to the library's own fields.
        assertFalse(RuntimeCompatRegistry.contains(List.of(), ResourceLocation.parse("windswept:chestnut_leaves")));
    }

    @Test
    void tenOakPlankPacketBecomesGrassBladesAndOthersStayTheGames() {
        Host.level();
        BlockParticleOption planks = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState());
        // Ten oak-plank block particles become 18 grass blades.
        Minecraft.getInstance().getConnection().handleParticleEvent(new ClientboundLevelParticlesPacket(planks, 0.5, 65, 0.5, 0.2F, 0.4F, 0.2F, 0.05F, 10));
        assertEquals(Collections.nCopies(18, "particle_interactions_leaf_compat:grass_blade_backport"), Host.types());

        // Cleared so that the nine-particle packet is counted from zero.
        Host.spawned().clear();
        Minecraft.getInstance().getConnection().handleParticleEvent(new ClientboundLevelParticlesPacket(planks, 0.5, 65, 0.5, 0.2F, 0.4F, 0.2F, 0.05F, 9));
        // With a count of 9 the packet is left alone, giving nine vanilla block particles.
        assertEquals(Collections.nCopies(9, "minecraft:block"), Host.types());
    }
}
