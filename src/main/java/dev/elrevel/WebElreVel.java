/*
 * Extends a set of web block ids with blocks from other mods and gives those blocks grass-blade
 * particles. It also clamps the sideways drift of particles from cobalt webbing. Every lookup uses
 * the block's registry id.
 */
package dev.elrevel;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class WebElreVel {
   private static final Set<String> WEB_BLOCKS = Set.of(
      "spelunkers_charm:web_vein", "spelunkers_charm:hanging_web", "spelunkers_charm:packed_web", "born_in_chaos_v1:cobweb_cover"
   );

   private WebElreVel() {
   }

   public static Set<String> registerWebs(Set<String> webs) {
      // Builds a new set, so the input is left unchanged and duplicate ids collapse.
      HashSet combined = new HashSet(webs);
      combined.addAll(WEB_BLOCKS);
      return combined;
   }

   public static ParticleOptions visual(BlockState state, ClientLevel level) {
      if (state != null && level != null) {
         String id = state.getBlock().builtInRegistryHolder().key().location().toString();
         if (WEB_BLOCKS.contains(id)) {
            return new BlockParticleOption(FloraParticleRegistry.HEAVY_GRASS_BLADE, state);
         } else {
            // Webbed cobblestone gets a cobweb-textured blade one time in six; every other id
            // returns null.
            return !id.equals("born_in_chaos_v1:webbed_cobblestone") || level.random.nextInt(6) != 0
                  ? null
                  : new BlockParticleOption(FloraParticleRegistry.HEAVY_GRASS_BLADE, Blocks.COBWEB.defaultBlockState());
         }
      } else {
         return null;
      }
   }

   // Clamps the horizontal motion of particles from cobalt webbing and, for style 1, vanilla cobwebs.
   public static double spawnMotion(BlockState state, double motion, int axis, int style) {
      if (state == null) {
         return motion;
      } else {
         String id = state.getBlock().builtInRegistryHolder().key().location().toString();
         boolean cobalt = id.equals("regions_unexplored:cobalt_sapling") || id.equals("regions_unexplored:cobalt_webbing");
         // Vanilla cobwebs are clamped only in style 1; the cobalt blocks are clamped in every
         // style.
         boolean cobweb = style == FloraColourSampler.STYLE_HEAVY && id.equals("minecraft:cobweb");
         if (!cobalt && !cobweb) {
            return motion;
         } else {
            // Axis 1 clamps to ±0.035 and any other axis to ±0.065. For example, 0.05 at
            // axis 1 becomes 0.035, and -0.1 at axis 2 becomes -0.065.
            double limit = axis == 1 ? 0.035 : 0.065;
            return Math.max(-limit, Math.min(limit, motion));
         }
      }
   }
}
