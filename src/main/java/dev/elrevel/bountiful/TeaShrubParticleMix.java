/*
 * Always returns null, so BountifulParticles.visual goes straight on to its own golden, leaf and
 * path-based choices.
 */
package dev.elrevel.bountiful;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

public final class TeaShrubParticleMix {
    public static ParticleOptions visual(final BlockState state, final ClientLevel level) {
        return null;
    }
}
