/*
 * Forwards particle choice and palette lookup unchanged to MagnoliaCobaltParticles.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeParticleAdjustments {
   private TreeParticleAdjustments() {
   }

   private static String id(BlockState state) {
      return state.getBlock().builtInRegistryHolder().key().location().toString();
   }

   public static ParticleOptions visual(BlockState state, ClientLevel level) {
      return MagnoliaCobaltParticles.visual(state, level);
   }

   public static int[] palette(BlockState state, ClientLevel level, int style) {
      // The style value is passed through as given, so its meaning is set by the callee.
      return MagnoliaCobaltParticles.palette(state, level, style);
   }
}
