/*
 * Adds extra break particles around the block-place-particles break handling. onBreak runs the
 * spawns for skeleton blocks, grape saplings and mapped flora, and for a straw bed it also breaks
 * the other half. handleSnowBreak substitutes a snow-layer break effect when a block reports a
 * different covered state. Every extra effect goes through spawnExtra, which sets a thread-local
 * flag around SpawnParticles.spawnBlockBreakParticle. If that call reaches onBreak or
 * handleSnowBreak again, they skip their own extras. The add overloads scatter particles from a
 * substitute block's override inside the inner part of the block cell.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class SpecialBreakParticles {
   // Set while an extra break effect is spawned, so it does not trigger further extras.
   private static final ThreadLocal<Boolean> EXTRA_BREAK = ThreadLocal.withInitial(() -> false);

   private SpecialBreakParticles() {
   }

   public static void onBreak(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) {
      // These first three spawns run even during an extra break, because the flag is checked only
      // for the straw-bed step below.
      spawn(level, state, pos);
      GrapeSaplingParticles.onBreak(level, state, pos);
      FloraParticleMappings.onBreak(level, state, pos);
      // Checking the flag keeps the half spawned by spawnStrawBedOtherHalf from spawning the first
      // half again.
      if (level != null && state != null && pos != null && !Boolean.TRUE.equals(EXTRA_BREAK.get())) {
         // Any failure in the straw-bed step is swallowed, so the effects already spawned above
         // still stand.
         try {
            if ("nomansland:straw_bed".equals(FloraMappings.id(state))) {
               spawnStrawBedOtherHalf(level, state, pos, override);
            }
         } catch (Throwable e) {
         }
      }
   }

   // Looks up the covered block state through the srm$getRaw method that Snow! Real Magic adds to blocks.
   private static BlockState snowRealMagicRaw(BlockState state, ClientLevel level, BlockPos pos) {
      Block block = state.getBlock();
      if (block == null) {
         return null;
      } else {
         try {
            // getMethods returns only public methods, inherited ones included. The first method
            // named srm$getRaw with three parameters whose result is a BlockState wins. If
            // invoking a match with these arguments throws, the catch ends the search with null.
            for (Method method : block.getClass().getMethods()) {
               if ("srm$getRaw".equals(method.getName()) && method.getParameterCount() == 3 && method.invoke(block, state, level, pos) instanceof BlockState raw) {
                  return raw;
               }
            }

            return null;
         } catch (Throwable e) {
            return null;
         }
      }
   }

   private static void spawnMappedExtra(ClientLevel level, BlockState state, BlockPos pos) {
      BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, 2);
      if (override != null && override != BlockParticleOverride.NONE && override != BlockParticleOverride.VANILLA) {
         spawnExtra(level, state, pos, override);
      }
   }

   private static void spawnStrawBedOtherHalf(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) {
      // The other half reuses the override passed in for the broken half and does not look up its
      // own.
      if (override != null && override != BlockParticleOverride.NONE && override != BlockParticleOverride.VANILLA) {
         String stateText = state.toString();
         // Property values are parsed from the state's text form rather than read as typed
         // properties.
         String facing = property(stateText, "facing");
         String part = property(stateText, "part");
         if (facing != null && part != null) {
            int dx = 0;
            int dz = 0;
            switch (facing) {
               // Example: facing=north with part=foot gives dz = -1, so a foot at z=10 looks at
               // z=9; with part=head the sign flips and it looks at z=11.
               case "north" -> dz = -1;
               case "south" -> dz = 1;
               case "east" -> dx = 1;
               case "west" -> dx = -1;
               // Any other facing value leaves nothing spawned.
               default -> {
                  return;
               }
            }

            // The head half lies opposite to the facing direction from the foot.
            if ("head".equals(part)) {
               dx = -dx;
               dz = -dz;
            } else if (!"foot".equals(part)) {
               // A part that is neither head nor foot also spawns nothing.
               return;
            }

            BlockPos otherPos = new BlockPos(pos.getX() + dx, pos.getY(), pos.getZ() + dz);
            BlockState otherState = level.getBlockState(otherPos);
            // If the neighbour is not a straw bed, for example because it is already gone, the
            // broken state supplies the particles while they are still placed at the neighbour's
            // position.
            if (otherState == null || !"nomansland:straw_bed".equals(FloraMappings.id(otherState))) {
               otherState = state;
            }

            spawnExtra(level, otherState, otherPos, override);
         }
      }
   }

   // Reads a property value from a block state's text form, e.g. "Block{...}[facing=north,part=head]".
   private static String property(String stateText, String name) {
      // Example: for "...[facing=north,part=head]" and name "part", the key is found after '[', no
      // comma follows it before ']', so valueEnd becomes close and the result is "head".
      int open = stateText.indexOf('[');
      int close = stateText.lastIndexOf(']');
      if (open >= 0 && close > open) {
         String key = name + "=";
         int keyIndex = stateText.indexOf(key, open + 1);
         if (keyIndex >= 0 && keyIndex < close) {
            int valueStart = keyIndex + key.length();
            // 44 is the comma that separates properties.
            int valueEnd = stateText.indexOf(44, valueStart);
            if (valueEnd < 0 || valueEnd > close) {
               valueEnd = close;
            }

            return stateText.substring(valueStart, valueEnd);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   private static void spawnExtra(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) {
      // The flag is reset in finally, so an exception from the spawn cannot leave later breaks on
      // this thread without their extras.
      EXTRA_BREAK.set(true);

      try {
         SpawnParticles.spawnBlockBreakParticle(level, state, pos, override);
      } finally {
         EXTRA_BREAK.set(false);
      }
   }

   /**
    * Returns true only when a snow-layer extra was actually spawned. It returns false in every
    * other case: nested calls, a missing or unchanged covered state, air, a snow override of NONE
    * or VANILLA, or any exception.
    */
   public static boolean handleSnowBreak(ClientLevel level, BlockState state, BlockPos pos, BlockParticleOverride override) {
      if (level != null && state != null && pos != null && !Boolean.TRUE.equals(EXTRA_BREAK.get())) {
         try {
            BlockState raw = snowRealMagicRaw(state, level, pos);
            if (raw != null && raw != state && !raw.isAir()) {
               // The particles come from the default snow layer at this position, not from the
               // covered state raw.
               BlockState snow = Blocks.SNOW.defaultBlockState();
               BlockParticleOverride snowOverride = BlockParticleOverride.getOverrideForBlockState(snow, 2);
               if (snowOverride != null && snowOverride != BlockParticleOverride.NONE && snowOverride != BlockParticleOverride.VANILLA) {
                  spawnExtra(level, snow, pos, snowOverride);
                  return true;
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } catch (Throwable e) {
            return false;
         }
      } else {
         return false;
      }
   }

   private static void add(ClientLevel level, BlockPos pos, Block block, int count) {
      BlockState state = block.defaultBlockState();
      BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, 2);
      if (override != null && override != BlockParticleOverride.NONE && override != BlockParticleOverride.VANILLA) {
         RandomSource random = level.random;

         for (int n = 0; n < count; n++) {
            ParticleOptions options = override.getParticleOptionForState(state, level, pos, 2);
            if (options != null) {
               level.addParticle(
                  options,
                  pos.getX() + 0.18 + random.nextDouble() * 0.64,
                  pos.getY() + 0.16 + random.nextDouble() * 0.64,
                  pos.getZ() + 0.18 + random.nextDouble() * 0.64,
                  (random.nextDouble() - 0.5) * 0.065,
                  0.012 + random.nextDouble() * 0.04,
                  (random.nextDouble() - 0.5) * 0.065
               );
            }
         }
      }
   }

   // Tint 0 keeps the particle's own colour; other values pick a colour from a fixed palette.
   private static void add(ClientLevel level, BlockPos pos, Block block, int count, int tint) {
      BlockState state = block.defaultBlockState();
      BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, 2);
      if (override != null && override != BlockParticleOverride.NONE && override != BlockParticleOverride.VANILLA) {
         RandomSource random = level.random;

         for (int n = 0; n < count; n++) {
            // An option is requested separately for every particle, so an override can vary them.
            // A null option is skipped and not replaced, so fewer than count particles may appear.
            ParticleOptions options = override.getParticleOptionForState(state, level, pos, 2);
            if (options != null) {
               // Positions fall between 0.18 and 0.82 horizontally and 0.16 and 0.80 vertically
               // within the cell. Sideways speed stays within ±0.0325, and upward speed runs from
               // 0.012 to 0.052.
               double x = pos.getX() + 0.18 + random.nextDouble() * 0.64;
               double y = pos.getY() + 0.16 + random.nextDouble() * 0.64;
               double z = pos.getZ() + 0.18 + random.nextDouble() * 0.64;
               double xSpeed = (random.nextDouble() - 0.5) * 0.065;
               double ySpeed = 0.012 + random.nextDouble() * 0.04;
               double zSpeed = (random.nextDouble() - 0.5) * 0.065;
               if (tint == 0) {
                  level.addParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
               } else {
                  // Tinted particles are made through the particle engine, which also adds them,
                  // so the returned particle can be recoloured.
                  Particle particle = Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
                  if (particle != null) {
                     // Each palette has five equally likely colours. Any tint other than 0 to 3
                     // uses the last palette, as tint 4 does for the fungus gatherer.
                     int pick = random.nextInt(5);
                     int rgb;
                     if (tint == 1) {
                        rgb = new int[]{2047514, 2705951, 3168294, 3825963, 2311711}[pick];
                     } else if (tint == 2) {
                        rgb = new int[]{13408632, 9530709, 6966843, 15591626, 13882323}[pick];
                     } else if (tint == 3) {
                        rgb = new int[]{10757161, 12923961, 16737536, 16753768, 7537672}[pick];
                     } else {
                        rgb = new int[]{1466715, 1153925, 1356933, 1474182, 5648446}[pick];
                     }

                     // Each channel is scaled to 0..1, so a channel value of 255 becomes 1.0.
                     particle.setColor((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
                  }
               }
            }
         }
      }
   }

   public static void spawn(ClientLevel level, BlockState state, BlockPos pos) {
      if (level != null && state != null && pos != null) {
         String id = FloraMappings.id(state);
         // Only ids accepted by MushroomDotCompat.isRealmBone go on. An accepted id that is not
         // listed in the switch spawns nothing.
         if (!MushroomDotCompat.isRealmBone(id)) {
            return;
         }

         switch (id) {
            case "realmrpg_skeletons:webbed_skeleton":
            case "realmrpg_skeletons:spider_victim_skeleton":
               add(level, pos, Blocks.COBWEB, 12, 0);
               break;
            case "realmrpg_skeletons:vines_tangled_skeleton":
               add(level, pos, Blocks.CAVE_VINES, 12, 1);
               break;
            case "realmrpg_skeletons:crimson_tangled_skeleton":
               add(level, pos, Blocks.WEEPING_VINES, 12, 0);
               break;
            case "realmrpg_skeletons:mossy_skeleton":
               add(level, pos, Blocks.MOSS_BLOCK, 5, 0);
               break;
            case "realmrpg_skeletons:swimmer_skeleton":
               add(level, pos, Blocks.SEAGRASS, 5, 0);
               break;
            case "realmrpg_skeletons:shroom_skeleton":
               add(level, pos, Blocks.BROWN_MUSHROOM, 7, 2);
               break;
            case "realmrpg_skeletons:mushroomer_skeleton":
               add(level, pos, Blocks.BROWN_MUSHROOM, 3, 2);
               add(level, pos, Blocks.RED_MUSHROOM, 3, 2);
               break;
            case "realmrpg_skeletons:fungus_gatherer_skeleton":
               // The fungus gatherer spawns two batches of three from the same block with
               // different palettes, giving six particles mixed across two colour sets.
               add(level, pos, Blocks.RED_MUSHROOM, 3, 3);
               add(level, pos, Blocks.RED_MUSHROOM, 3, 4);
               break;
            case "realmrpg_skeletons:winter_skeleton":
            case "realmrpg_skeletons:snow_skeleton":
            case "realmrpg_skeletons:frozen_waterdrop_skeleton":
            case "realmrpg_skeletons:powder_snow_skeleton":
               // Snow variants add plain snowflakes directly, without an override lookup, so they
               // appear even when no override is configured. Their upward speed runs from 0.015 to
               // 0.045.
               RandomSource random = level.random;

               for (int n = 0; n < 6; n++) {
                  level.addParticle(
                     ParticleTypes.SNOWFLAKE,
                     pos.getX() + 0.18 + random.nextDouble() * 0.64,
                     pos.getY() + 0.16 + random.nextDouble() * 0.64,
                     pos.getZ() + 0.18 + random.nextDouble() * 0.64,
                     (random.nextDouble() - 0.5) * 0.065,
                     0.015 + random.nextDouble() * 0.03,
                     (random.nextDouble() - 0.5) * 0.065
                  );
               }
               break;
            default:
               break;
         }
      }
   }
}
