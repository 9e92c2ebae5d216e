/*
 * Replaces particles for spore blossoms and for stripped bamboo trellises planted with grapes, and
 * otherwise falls back to SaplingParticlePalettes. When visual picks a particle that needs its own
 * palette, it records that in one of two thread-local flags. colorThenAudit, called for that same
 * particle, consumes the flag once and draws from the matching array; otherwise
 * FloraParticleMappings chooses the colour. The calls must stay paired on one thread, because a
 * flag whose colour is never requested would tint the next particle instead.
 */
package dev.elrevel;


import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class SporeBambooParticles {
   // Flags set when a particle is chosen, so the following colour lookup uses the matching palette.
   private static final ThreadLocal<Boolean> GREEN_SPORE = ThreadLocal.withInitial(() -> false);
   private static final ThreadLocal<Boolean> YELLOW_SUPPORT = ThreadLocal.withInitial(() -> false);
   private static final int[] SPORE_GREENS = new int[]{4689920, 6660684, 4886312, 5470821};
   private static final int[] YELLOW_BAMBOO = new int[]{13876048, 10061633, 9469498, 13152589, 14271070, 14929002};

   private SporeBambooParticles() {
   }

   private static int[] rgba(int rgb) {
      return new int[]{255, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255};
   }

   public static int[] colorThenAudit(BlockState state, ClientLevel level, int style) {
      // Each flag is cleared when used, so it affects a single colour call; the green flag is
      // checked first.
      if (level != null && GREEN_SPORE.get()) {
         GREEN_SPORE.set(false);
         return rgba(SPORE_GREENS[level.random.nextInt(SPORE_GREENS.length)]);
      } else if (level != null && YELLOW_SUPPORT.get()) {
         YELLOW_SUPPORT.set(false);
         return rgba(YELLOW_BAMBOO[level.random.nextInt(YELLOW_BAMBOO.length)]);
      } else {
         // With a null level both flags are left as they are and the lookup is delegated.
         return FloraParticleMappings.color(state, level, style);
      }
   }

   private static String material(BlockState state) {
      if (state == null) {
         return "";
      } else {
         // The raw Property type lets the loop read properties without their generic types.
         // Values that implement StringRepresentable are read by serialized name, and others
         // through String.valueOf.
         for (Property property : state.getProperties()) {
            if ("material".equals(property.getName())) {
               Comparable value = state.getValue(property);
               return value instanceof StringRepresentable representable ? representable.getSerializedName() : String.valueOf(value);
            }
         }

         return "";
      }
   }

   private static boolean strippedGrapes(BlockState state) {
      if ("hearthandharvest:crop_trellis".equals(FloraMappings.id(state))) {
         if (!"stripped_bamboo_trellis".equals(material(state))) {
            return false;
         } else {
            for (Property property : state.getProperties()) {
               if ("plant".equals(property.getName())) {
                  Comparable value = state.getValue(property);
                  String plant = value instanceof StringRepresentable representable ? representable.getSerializedName() : String.valueOf(value);
                  // Any plant name containing "grape" qualifies.
                  return plant.contains("grape");
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   public static ParticleOptions visual(BlockState state, ClientLevel level) {
      if (state != null && level != null) {
         if ("minecraft:spore_blossom".equals(FloraMappings.id(state))) {
            // Both flags are cleared before rolling, so a flag left by an earlier call does not
            // carry over to the snowbelle or plain-petal results.
            GREEN_SPORE.set(false);
            YELLOW_SUPPORT.set(false);
            // Rolls 0 to 8 (9 in 28) give a green-tinted petal textured from short grass, roll 9
            // gives a snowbelle speck, and rolls 10 to 27 give a normal petal.
            int roll = level.random.nextInt(28);
            if (roll < 9) {
               GREEN_SPORE.set(true);
               return new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, Blocks.SHORT_GRASS.defaultBlockState());
            } else {
               return roll == 9
                  ? new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state)
                  : new BlockParticleOption(FloraParticleRegistry.FLOWER_PETAL, state);
            }
         } else if (strippedGrapes(state) && level.random.nextInt(3) == 0) {
            YELLOW_SUPPORT.set(true);
            return new BlockParticleOption(FloraParticleRegistry.LARGE_STICK, Blocks.STRIPPED_BAMBOO_BLOCK.defaultBlockState());
         }
      }

      return SaplingParticlePalettes.visual(state, level);
   }

   public static int[] opaqueCorruptPath(int[] color, BlockState state) {
      if (color != null && color.length > 0 && state != null && "enderscape:corrupt_path_block".equals(FloraMappings.id(state))) {
         // Index 0 holds alpha. The passed array is changed in place and returned.
         color[0] = 255;
      }

      return color;
   }
}
