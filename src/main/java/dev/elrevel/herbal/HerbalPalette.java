/*
 * Picks a particle colour for HerbalBrews blocks as a four-entry array, alpha 255 followed by red,
 * green and blue. The choice depends on the block path, an integer type code from the caller and,
 * for tea, the drying stage; null means there is no colour override. For hibiscus, sample reads
 * and clears a thread-local flag that HerbalSpritePicker.pick sets when it chose the special
 * sprite. pick must therefore run before sample on the same thread for that tint to apply.
 */
package dev.elrevel.herbal;

import dev.elrevel.FloraColourSampler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class HerbalPalette {
    private HerbalPalette() {}
    /**
     * Splits a packed 0xRRGGBB int into {255, r, g, b}; for example 0x123456 gives {255, 18, 52,
     * 86}. Bits above the low 24 are masked away.
     */
    private static int[] rgb(int color) {
        return new int[] {255, color >> 16 & 255, color >> 8 & 255, color & 255};
    }
    /**
     * Picks uniformly from the array with the level random, so repeated calls for one block vary
     * from particle to particle.
     */
    private static int[] select(RandomSource random, int[] colors) {
        return rgb(colors[random.nextInt(colors.length)]);
    }
    public static int[] sample(BlockState state, ClientLevel level, BlockPos pos, int style) {
        String path = HerbalCompat.id(state);
        // Blocks outside HerbalBrews return before the random is touched.
        if (path.isEmpty()) return null;
        RandomSource random = level.random;
        // Wild coffee: style 7 picks from nine colours, style 3 is always opaque white, style 4 picks
        // from five colours, and any other style gives null.
        if (path.equals("wild_coffee_plant")) return style == FloraColourSampler.STYLE_PIXEL ? select(random, new int[] {5843749, 4202266, 8338234, 4267802, 8272698, 8272697, 5778213, 11360321, 3348501}) : style == FloraColourSampler.STYLE_PETAL ? new int[] {255, 255, 255, 255} : style == FloraColourSampler.STYLE_GRASS ? select(random, new int[] {4157482, 6786856, 7973677, 2968606, 3695397}) : null;
        if (path.equals("hibiscus") && style == FloraColourSampler.STYLE_GRASS) return select(random, new int[] {2513445, 2115110, 2846762, 4886312});
        // consumeHibiscusYellow clears the flag whether or not it was set, so one flagged sprite
        // tints exactly one sample call.
        if (path.equals("hibiscus") && style == FloraColourSampler.STYLE_PETAL) {
            if (HerbalSpritePicker.consumeHibiscusYellow()) return select(random, new int[] {16755248, 16763184, 16744496, 16737328});
            if (random.nextInt(10) < 0) return select(random, new int[] {4886312, 2513445, 2846762, 2115110});
            // Palette family is fixed per block position
            RandomSource positioned = RandomSource.create(state.getSeed(pos));
            // The position seed fixes a family index 0..5, while the colour within that family
            // still comes from the level random; families 4 and 5 merge the colours of families 0
            // with 1 and 1 with 3.
            switch (Math.abs((int)positioned.nextLong()) % 6) {
                case 0: return select(random, new int[] {8658217, 14230838, 13181747, 11411758});
                case 1: return select(random, new int[] {11973254, 16775382, 15788738, 14343866});
                case 2: return select(random, new int[] {13752063, 16777215, 16772088, 15588351});
                case 3: return select(random, new int[] {2772167, 7507953, 6455784, 4614891});
                case 4: return select(random, new int[] {8658217, 11973254, 14230838, 16775382, 13181747, 11411758, 15788738, 14343866});
                case 5: return select(random, new int[] {11973254, 2772167, 16775382, 7507953, 15788738, 14343866, 6455784, 4614891});
            }
        }
        if (path.equals("lavender")) {
            // One lavender style-3 particle in five (nextInt(5) == 0) takes the four colours used
            // for lavender style 4; the rest take one of five others.
            if (style == FloraColourSampler.STYLE_PETAL) return random.nextInt(5) == 0
                    ? select(random, new int[] {4886312, 2513445, 2846762, 2115110})
                    : select(random, new int[] {10183363, 12684287, 6698892, 11369700, 9195185});
            if (style == FloraColourSampler.STYLE_GRASS) return select(random, new int[] {4886312, 2513445, 2846762, 2115110});
        }
        // From here on only style-0 tea blocks get colours, so hibiscus or lavender with any other
        // style, and every style for a non-tea block, end as null.
        if (style != FloraColourSampler.STYLE_DEFAULT || !HerbalCompat.tea(path)) return null;
        int drying = HerbalCompat.drying(state);
        // Green, dried and mixed tea change palette with drying 0..4, and a value outside that
        // range falls through to the final null; green stages 0 and 1 share a palette, and green
        // stage 4 equals dried stage 0.
        if (path.equals("green_tea_leaf_block")) switch (drying) {
            case 0: return select(random, new int[] {4742175, 5734184, 5271085, 6786865, 3688473});
            case 1: return select(random, new int[] {4742175, 5734184, 5271085, 6786865, 3688473});
            case 2: return select(random, new int[] {4544287, 5531435, 6517552, 3490837, 5734184});
            case 3: return select(random, new int[] {4737824, 5856556, 6711599, 3882010, 6517552});
            case 4: return select(random, new int[] {5591081, 4603680, 6249005, 3814168, 6711599});
        }
        if (path.equals("dried_green_tea_leaf_block")) switch (drying) {
            case 0: return select(random, new int[] {5591081, 4603680, 6249005, 3814168, 6711599});
            case 1: return select(random, new int[] {3880733, 3091479, 4933412, 4341280, 2499602});
            case 2: return select(random, new int[] {2828306, 3486230, 3946521, 2236430, 4209690});
            case 3: return select(random, new int[] {2367759, 2828306, 3157268, 1841675, 3288853});
            case 4: return select(random, new int[] {1578505, 2104588, 1907210, 2433293, 1249543});
        }
        if (path.equals("mixed_tea_leaf_block")) switch (drying) {
            case 0: return select(random, new int[] {4211229, 5066275, 5658919, 3289879, 5987625});
            case 1: return select(random, new int[] {3684885, 4539931, 5132575, 2763535, 5461281});
            case 2: return select(random, new int[] {3026700, 3816210, 4408854, 2105606, 4671768});
            case 3: return select(random, new int[] {3421208, 4013597, 4474656, 2631956, 4671778});
            case 4: return select(random, new int[] {3092246, 3618842, 4014109, 2368786, 4211231});
        }
        // Finished blocks ignore drying: black tea reuses dried stage 4, oolong reuses mixed stage
        // 4, and dried-out green reuses the green stage-4 palette.
        if (path.equals("black_tea_leaf_block")) return select(random, new int[] {1578505, 2104588, 1907210, 2433293, 1249543});
        if (path.equals("oolong_tea_leaf_block")) return select(random, new int[] {3092246, 3618842, 4014109, 2368786, 4211231});
        if (path.equals("dried_out_green_tea_leaf_block")) return select(random, new int[] {5591081, 4603680, 6249005, 3814168, 6711599});
        return null;
    }
}
