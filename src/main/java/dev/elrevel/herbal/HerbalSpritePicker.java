/*
 * Chooses a sprite from a particle SpriteSet for flora blocks and leaves one-shot thread-local
 * flags for later colour and size lookups. Most choices call get(step, 8) or get(step, 2), which
 * in vanilla selects a sprite that far through the set. HerbalPalette.sample consumes the hibiscus
 * flag, and HerbalParticleSize consumes the potato size flag. markPotatoLarge must run before pick
 * for a wild potato to take the large sprite.
 */
package dev.elrevel.herbal;

import dev.elrevel.FloraColourSampler;
import dev.elrevel.FloraMappings;
import dev.elrevel.MushroomDotCompat;
import dev.elrevel.food.FoodTweaks;

import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class HerbalSpritePicker {
    /**
     * Every flag belongs to one thread and fires once: the consume methods return the value and
     * reset it to false, so each set pairs with a single read.
     */
    private static final ThreadLocal<Boolean> HIBISCUS_YELLOW = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> MUM_GREEN = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> POTATO_LARGE = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> POTATO_LARGE_SIZE = ThreadLocal.withInitial(() -> false);
    private HerbalSpritePicker() {}
    public static boolean consumeHibiscusYellow() {
        boolean current = HIBISCUS_YELLOW.get();
        HIBISCUS_YELLOW.set(false);
        return current;
    }
    public static boolean consumeMumGreen() {
        boolean current = MUM_GREEN.get();
        MUM_GREEN.set(false);
        return current;
    }
    public static void markPotatoLarge() { POTATO_LARGE.set(true); }
    /**
     * Drops both potato flags, covering a mark that pick never turned into a size or a size that
     * was never read.
     */
    public static void clearPotatoLarge() {
        POTATO_LARGE.set(false);
        POTATO_LARGE_SIZE.set(false);
    }
    public static boolean consumePotatoLargeSize() {
        boolean large = POTATO_LARGE_SIZE.get();
        POTATO_LARGE_SIZE.set(false);
        return large;
    }
    public static TextureAtlasSprite pick(SpriteSet set, RandomSource random, BlockState state, int style) {
        // Style-7 states that MushroomDotCompat counts as realm bones: three skeleton ids take
        // get(2, 2) and the rest take get(1, 2). Every other style-7 state takes get(0, 2).
        if (style == FloraColourSampler.STYLE_PIXEL && state != null && MushroomDotCompat.isRealmBone(FloraMappings.id(state))) {
            if ("realmrpg_skeletons:burnt_skeleton".equals(FloraMappings.id(state))) return set.get(2, 2);
            if ("realmrpg_skeletons:fungus_gatherer_skeleton".equals(FloraMappings.id(state))) return set.get(2, 2);
            if ("realmrpg_skeletons:thief_skeleton".equals(FloraMappings.id(state))) return set.get(2, 2);
            return set.get(1, 2);
        }
        if (style == FloraColourSampler.STYLE_PIXEL) return set.get(0, 2);
        if (style == FloraColourSampler.STYLE_PETAL) {
            String floraId = FloraMappings.id(state);
            if ("regions_unexplored:daisy".equals(floraId) || "regions_unexplored:felicia_daisy".equals(floraId)) {
                return set.get(2 + random.nextInt(2), 8);
            }
        }
        if (style == FloraColourSampler.STYLE_PETAL && "biomesoplenty:endbloom".equals(FloraMappings.id(state))) {
            return set.get(2 + random.nextInt(2), 8);
        }
        // FoodTweaks gets first say; when it returns a sprite the method exits before the resets
        // below, so HIBISCUS_YELLOW and MUM_GREEN keep whatever values they held.
        TextureAtlasSprite foodSprite = FoodTweaks.mumGreenSprite(set, random, state, style);
        if (foodSprite != null) return foodSprite;
        // Clears flags left by an earlier pick that nothing consumed, so they cannot carry over
        // onto this particle.
        HIBISCUS_YELLOW.set(false);
        MUM_GREEN.set(false);
        // Particles other than style 3 fall back to a random sprite from the whole set.
        if (style != FloraColourSampler.STYLE_PETAL) return set.get(random);
        String path = HerbalCompat.id(state);
        if ("wild_coffee_plant".equals(path)) return set.get(5, 8);
        // Uses the raw registry key so blocks from other namespaces can be matched; a null state
        // skips to the generic step 0..4 pick at the end.
        ResourceLocation blockId = state == null ? null : BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId != null) {
            String namespace = blockId.getNamespace();
            String blockPath = blockId.getPath();
            if ("hearthandharvest".equals(namespace) && blockPath.endsWith("_mum")) {
                // One mum particle in four takes a step from 0..4 and sets MUM_GREEN; the other
                // three take step 5.
                if (random.nextInt(4) == 0) {
                    MUM_GREEN.set(true);
                    return set.get(random.nextInt(5), 8);
                }
                return set.get(5, 8);
            }
            if ("hearthandharvest".equals(namespace) && "wild_peanuts".equals(blockPath)) return set.get(5, 8);
            if ("farmersdelight".equals(namespace) && "wild_cabbages".equals(blockPath)) return set.get(5, 8);
            if ("farmersdelight".equals(namespace) && "wild_tomatoes".equals(blockPath)) return set.get(8, 8);
            if ("farmersdelight".equals(namespace) && "wild_potatoes".equals(blockPath)) {
                // A pending mark becomes the step-7 sprite and moves to POTATO_LARGE_SIZE, which
                // HerbalParticleSize then reads to return 0.16.
                if (POTATO_LARGE.get()) {
                    POTATO_LARGE.set(false);
                    POTATO_LARGE_SIZE.set(true);
                    return set.get(7, 8);
                }
                return set.get(6, 8);
            }
        }
        if ("hibiscus".equals(path)) {
            // One hibiscus particle in twenty takes step 2 and raises the flag; the rest, like
            // other style-3 blocks, take a step from 0..4.
            if (random.nextInt(20) == 0) {
                // Flag is read back by the palette to tint this sprite yellow
                HIBISCUS_YELLOW.set(true);
                return set.get(2, 8);
            }
            return set.get(random.nextInt(5), 8);
        }
        return set.get(random.nextInt(5), 8);
    }
}
