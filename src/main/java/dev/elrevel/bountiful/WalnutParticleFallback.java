/*
 * Identifies the two walnut mulch blocks by description id, without going through
 * BountifulParticles.path, so override can send them to VANILLA.
 */
package dev.elrevel.bountiful;

import net.minecraft.world.level.block.state.BlockState;

public final class WalnutParticleFallback {
    public static boolean isWalnut(final BlockState state) {
        final String id = state.getBlock().getDescriptionId();
        return id.equals("block.bountifulfares.walnut_mulch")
            || id.equals("block.bountifulfares.walnut_mulch_block");
    }
}
