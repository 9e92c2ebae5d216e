/*
 * Spawns a burst of particles inside the bounds of a HerbalBrews wild coffee plant and ignores
 * every other block; specks come first and petals after, each built as a BlockParticleOption
 * carrying the plant's state, and setting bone doubles both counts.
 */
package dev.elrevel.herbal;

import dev.elrevel.FloraParticleRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

/** HerbalBrews wild coffee uses supported flora particles, not leaves. */
public final class HerbalCoffeeEmitter {
   private HerbalCoffeeEmitter() {}

   public static void spawn(ClientLevel level, BlockState state, BlockPos pos, boolean bone) {
      if (!HerbalCompat.id(state).equals("wild_coffee_plant")) {
         return;
      }

      // With bone set the loop runs 6 specks then 4 petals (10 particles); otherwise 3 specks then
      // 2 petals, since indexes below specks pick the speck type.
      int specks = bone ? 6 : 3;
      int petals = bone ? 4 : 2;
      for (int i = 0; i < specks + petals; i++) {
         ParticleType<BlockParticleOption> type = i < specks ? FloraParticleRegistry.SNOWBELLE_SPECK : FloraParticleRegistry.FLOWER_PETAL;
         // Positions stay 0.1 inside each side face and span 0.12 to 0.88 of the height; sideways
         // velocity stays within ±0.025 and upward velocity runs from 0.01 to 0.04.
         double x = pos.getX() + 0.1D + level.random.nextDouble() * 0.8D;
         double y = pos.getY() + 0.12D + level.random.nextDouble() * 0.76D;
         double z = pos.getZ() + 0.1D + level.random.nextDouble() * 0.8D;
         double velocityX = (level.random.nextDouble() - 0.5D) * 0.05D;
         double velocityY = 0.01D + level.random.nextDouble() * 0.03D;
         double velocityZ = (level.random.nextDouble() - 0.5D) * 0.05D;
         level.addParticle(new BlockParticleOption(type, state), x, y, z, velocityX, velocityY, velocityZ);
      }
   }
}
