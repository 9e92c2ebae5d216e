/*
 * Supplies particle choices and colours for spore blossoms and five fruit saplings. It also
 * decides whether one block id belongs in certain config lists. visual picks a particle option at
 * random on each call, and color picks an ARGB array for a given particle style. Both return null
 * for any other block, so the caller falls back to its own handling. membership answers a list
 * check with false, or with null to leave the decision to the caller.
 */
package dev.elrevel;

import dev.elrevel.bountiful.BountifulParticleRegistry;
import dev.elrevel.bountiful.BountifulParticles;

import games.enchanted.blockplaceparticles.config.ConfigHandler;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class SaplingParticlePalettes {
   private SaplingParticlePalettes() {
   }

   /**
    * A null state maps to the empty id, which matches none of the checks below, so both public
    * lookups return null for it.
    */
   private static String id(BlockState state) {
      return state == null ? "" : FloraMappings.id(state);
   }

   private static boolean sapling(String id) {
      return id.equals("bountifulfares:apple_sapling")
         || id.equals("bountifulfares:plum_sapling")
         || id.equals("bountifulfares:lemon_sapling")
         || id.equals("bountifulfares:orange_sapling")
         || id.equals("bountifulfares:golden_apple_sapling");
   }

   private static ParticleOptions option(ParticleType<BlockParticleOption> type, BlockState state) {
      return new BlockParticleOption(type, state);
   }

   public static ParticleOptions visual(BlockState state, ClientLevel level) {
      String id = id(state);
      if (id.equals("minecraft:spore_blossom")) {
         // Of 28 equally likely rolls, 0 to 7 give spore_stem, 8 gives the snowbelle speck and 9
         // to 27 give the flower petal, so the odds are 8, 1 and 19 in 28.
         int roll = level.random.nextInt(28);
         if (roll < 8) {
            return option(BountifulParticleRegistry.get("spore_stem"), state);
         } else {
            return roll == 8 ? option(FloraParticleRegistry.SNOWBELLE_SPECK, state) : option(FloraParticleRegistry.FLOWER_PETAL, state);
         }
      } else if (sapling(id)) {
         // One call in nine gives a snowbelle speck; the other eight defer to
         // BountifulParticles.visual.
         return level.random.nextInt(9) == 0 ? option(FloraParticleRegistry.SNOWBELLE_SPECK, state) : BountifulParticles.visual(state, level);
      } else {
         return null;
      }
   }

   // Packs an RGB value as {alpha, red, green, blue} with full opacity.
   private static int[] color(int rgb) {
      return new int[]{255, rgb >>> 16 & 0xFF, rgb >>> 8 & 0xFF, rgb & 0xFF};
   }

   private static int choice(ClientLevel level, int[] values) {
      // Each entry is equally likely; an empty array would make nextInt throw, but every palette
      // passed in here has at least one entry.
      return values[level.random.nextInt(values.length)];
   }

   public static int[] color(BlockState state, ClientLevel level, int style) {
      String id = id(state);
      // Spore blossoms are recoloured only for particle style 2; every other style gets null.
      if (id.equals("minecraft:spore_blossom") && style == FloraColourSampler.STYLE_LARGE_STICK) {
         return color(choice(level, new int[]{4689728, 3571767, 6660684, 4945981}));
      } else {
         if (sapling(id) && style == FloraColourSampler.STYLE_PIXEL) {
            int[] palette;
            switch (id) {
               case "bountifulfares:apple_sapling", "bountifulfares:plum_sapling" -> palette = new int[]{16766961, 16756441, 16079761, 16745149};
               // The orange and lemon palettes list their first colour twice, so it is drawn two
               // times in three.
               case "bountifulfares:orange_sapling" -> palette = new int[]{16116926, 16695063, 16116926};
               case "bountifulfares:lemon_sapling" -> palette = new int[]{15195852, 16764160, 15195852};
               // Since sapling() admits only five ids, this branch is reached only by
               // golden_apple_sapling, which gets a single fixed colour.
               default -> palette = new int[]{16777215};
            }

            return color(choice(level, palette));
         } else {
            return null;
         }
      }
   }

   // Keeps coconuts out of the leaf and petal block lists; null leaves the decision to the caller.
   public static Boolean membership(List<?> list, Object entry) {
      if (entry != null && "bountifulfares:coconut".equals(entry.toString())) {
         // This is an identity comparison: only the exact list objects held by ConfigHandler
         // answer false, and an equal copy of one would get null.
         return list != ConfigHandler.tintedLeaves_Blocks
               && list != ConfigHandler.azaleaLeaf_Blocks
               && list != ConfigHandler.floweringAzaleaLeaf_Blocks
               && list != ConfigHandler.cherryPetal_Blocks
            ? null
            : false;
      } else {
         return null;
      }
   }
}
