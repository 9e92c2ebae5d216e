/*
 * Small working replacement for the block-particle library's BlockParticleOverride, written for
 * this project: one particle category with the config list of blocks it covers, its on/off switch,
 * the origins it replaces, its particle count and its particle choice. getOverrideForBlockState
 * finds the category of a block by config-list membership.
 */
package games.enchanted.blockplaceparticles.particle_spawning.override;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import games.enchanted.blockplaceparticles.config.ConfigHandler;
import games.enchanted.blockplaceparticles.util.RegistryHelpers;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOverride {
    public static final int ORIGIN_PLACE = 1;
    public static final int ORIGIN_BREAK = 2;
    /** No particles at all. */
    public static final BlockParticleOverride NONE = new BlockParticleOverride(List::of, () -> true, 0, state -> null, ORIGIN_PLACE, ORIGIN_BREAK);
    /** The game's own particles. */
    public static final BlockParticleOverride VANILLA = new BlockParticleOverride(List::of, () -> true, 0, state -> null, ORIGIN_PLACE, ORIGIN_BREAK);

    private final Supplier<List<ResourceLocation>> blocks;
    private final Supplier<Boolean> enabled;
    private final int multiplier;
    private final Function<BlockState, ParticleOptions> particle;
    private final int[] origins;

    public BlockParticleOverride(Supplier<List<ResourceLocation>> blocks, Supplier<Boolean> enabled, int multiplier,
            Function<BlockState, ParticleOptions> particle, int... origins) {
        this.blocks = blocks;
        this.enabled = enabled;
        this.multiplier = multiplier;
        this.particle = particle;
        this.origins = origins;
    }

    /** The first enabled override whose config list holds the block and that replaces this origin, else VANILLA. */
    public static BlockParticleOverride getOverrideForBlockState(BlockState state, int origin) {
        ResourceLocation id = RegistryHelpers.getLocationFromBlock(state.getBlock());
        for (BlockParticleOverride override : BlockParticleOverrides.ALL) {
            if (override.blocks.get().contains(id) && override.shouldReplaceParticleFromOrigin(origin)
                    && Boolean.TRUE.equals(override.enabled.get())) {
                return override;
            }
        }
        return VANILLA;
    }

    /** Particles per spawn; the config's reduction halves it unless skipped. */
    public static int getParticleMultiplierForOverride(BlockParticleOverride override, boolean skipReduction) {
        return skipReduction || !ConfigHandler.reduceParticles ? override.multiplier : Math.max(1, override.multiplier / 2);
    }

    public ParticleOptions getParticleOptionForState(BlockState state, ClientLevel level, BlockPos pos, int index) {
        return particle.apply(state);
    }

    public Supplier<Boolean> getOverrideEnabled_getter() {
        return enabled;
    }

    public boolean shouldReplaceParticleFromOrigin(int origin) {
        for (int replaced : origins) if (replaced == origin) return true;
        return false;
    }
}
