/* Small working replacement for the block-particle library's BlockParticleOverrides, written for this project: its categories, in lookup order. */
package games.enchanted.blockplaceparticles.particle_spawning.override;

import static games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride.ORIGIN_BREAK;
import static games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride.ORIGIN_PLACE;

import java.util.List;

import games.enchanted.blockplaceparticles.config.ConfigHandler;
import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import net.minecraft.core.particles.BlockParticleOption;

/**
 * The eight particle categories, each reading its block list and on switch live from
 * ConfigHandler, with multipliers from 4 to 8; ALL fixes the lookup order, so a block in several
 * lists gets the first enabled category covering the origin, and DUST covers breaking only.
 */
public final class BlockParticleOverrides {
    public static final BlockParticleOverride TINTED_LEAF = new BlockParticleOverride(() -> ConfigHandler.tintedLeaves_Blocks,
            () -> ConfigHandler.tintedLeaves_Enabled, 6, state -> new BlockParticleOption(ModParticleTypes.FALLING_LEAF, state), ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride GRASS_BLADE = new BlockParticleOverride(() -> ConfigHandler.grassBlade_Blocks,
            () -> ConfigHandler.grassBlade_Enabled, 4, state -> new BlockParticleOption(ModParticleTypes.BLADE_OF_GRASS, state), ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride HEAVY_GRASS_BLADE = new BlockParticleOverride(() -> ConfigHandler.heavyGrassBlade_Blocks,
            () -> ConfigHandler.heavyGrassBlade_Enabled, 4, state -> new BlockParticleOption(ModParticleTypes.HEAVY_BLADE_OF_GRASS, state), ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride MOSS_CLUMP = new BlockParticleOverride(() -> ConfigHandler.mossClump_Blocks,
            () -> ConfigHandler.mossClump_Enabled, 5, state -> new BlockParticleOption(ModParticleTypes.MOSS_CLUMP, state), ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride DUST = new BlockParticleOverride(() -> ConfigHandler.dust_Blocks,
            () -> ConfigHandler.dust_Enabled, 8, state -> new BlockParticleOption(ModParticleTypes.TINTED_DUST, state), ORIGIN_BREAK);
    public static final BlockParticleOverride CHERRY_LEAF = new BlockParticleOverride(() -> ConfigHandler.cherryPetal_Blocks,
            () -> ConfigHandler.cherryPetal_Enabled, 6, state -> ModParticleTypes.FALLING_CHERRY_PETAL, ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride AZALEA_LEAF = new BlockParticleOverride(() -> ConfigHandler.azaleaLeaf_Blocks,
            () -> ConfigHandler.azaleaLeaf_Enabled, 6, state -> ModParticleTypes.FALLING_AZALEA_LEAF, ORIGIN_PLACE, ORIGIN_BREAK);
    public static final BlockParticleOverride FLOWERING_AZALEA_LEAF = new BlockParticleOverride(() -> ConfigHandler.floweringAzaleaLeaf_Blocks,
            () -> ConfigHandler.floweringAzaleaLeaf_Enabled, 6, state -> ModParticleTypes.FALLING_FLOWERING_AZALEA_LEAF, ORIGIN_PLACE, ORIGIN_BREAK);

    public static final List<BlockParticleOverride> ALL = List.of(TINTED_LEAF, GRASS_BLADE, HEAVY_GRASS_BLADE, MOSS_CLUMP, DUST,
            CHERRY_LEAF, AZALEA_LEAF, FLOWERING_AZALEA_LEAF);

    private BlockParticleOverrides() {
    }
}
