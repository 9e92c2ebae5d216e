/*
 * Declares the NeoForge mod entry class under the particle_interactions_leaf_compat id.
 */
package dev.elrevel;

import net.neoforged.fml.common.Mod;

@Mod(ParticleInteractionsLeafCompat.MOD_ID)
public final class ParticleInteractionsLeafCompat {
    public static final String MOD_ID = "particle_interactions_leaf_compat";
}
