/*
 * Builds falling leaf particles whose sprite, colour, size and gravity are chosen from the source
 * block state and an integer style. Each provider subclass fixes one gravity and one style. Its
 * createParticle drops realm bone blocks outside bone context 1, passes each velocity axis through
 * WebElreVel.spawnMotion, then calls the private constructor. The constructor reads four
 * ints from HibiscusTrellisTint as alpha, red, green and blue in 0–255, scales them to 0–1 and
 * applies a size range for the style. getRenderType then switches to the translucent sheet
 * whenever that alpha ends up below 0.99.
 */
package dev.elrevel;

import dev.elrevel.bountiful.BountifulParticles;
import dev.elrevel.herbal.HerbalParticleSize;
import dev.elrevel.herbal.HerbalSpritePicker;

import games.enchanted.blockplaceparticles.particle.petal.FallingPetal;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.level.block.state.BlockState;

/** Leaf/palette particles with size, tint, motion, and render compatibility quirks. */
public final class PaletteFallingParticle extends FallingPetal {
    private boolean cobaltCompat;

    /**
     * Order matters here: the style sizing runs before HerbalParticleSize, so that call sees the
     * style size and may replace it. Gravity is doubled only after super has run.
     */
    private PaletteFallingParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            BlockState state,
            SpriteSet sprites,
            float gravity,
            int style
    ) {
        super(level, x, y, z, xd, yd, zd, sprites, gravity);
        // The sprite depends on block state and style, so one provider can show different textures
        // for different blocks.
        this.setSprite(HerbalSpritePicker.pick(sprites, this.random, state, style));

        // Sampled at the block containing the spawn point, so a particle spawned at 10.7, 64.2,
        // -3.5 samples block 10, 64, -4.
        int[] color = HibiscusTrellisTint.sample(state, level, BlockPos.containing(x, y, z), style);
        // Near-white endbloom samples are made fully transparent.
        if ("biomesoplenty:endbloom".equals(FloraMappings.id(state))
                && color[1] >= 235 && color[2] >= 230 && color[3] >= 215) {
            // Zero alpha makes getRenderType pick the translucent sheet and leaves the particle
            // invisible. All three of r >= 235, g >= 230 and b >= 215 must hold.
            color[0] = 0;
        }

        // Channels are scaled to 0–1, so 128 becomes about 0.502 and 255 becomes 1.0.
        this.alpha = color[0] / 255.0F;
        this.rCol = color[1] / 255.0F;
        this.gCol = color[2] / 255.0F;
        this.bCol = color[3] / 255.0F;

        // For golden apple leaves under style 6, a coin flip replaces the sampled tint of about
        // half the particles with the fixed colour 1.0, 0.64, 0.85, while alpha stays as sampled.
        if (style == FloraColourSampler.STYLE_EXACT_TEXTURE && "flowering_golden_apple_leaves".equals(BountifulParticles.path(state))) {
            if (level.random.nextBoolean()) {
                this.rCol = 1.0F;
                this.gCol = 0.64F;
                this.bCol = 0.85F;
            }
        }

        // Styles 0, 3 and 4 skip this chain and keep the parent's size. Every branch sets quadSize
        // and a matching square bounding box.
        if (style == FloraColourSampler.STYLE_HEAVY) {
            // Two discrete sizes with equal odds.
            float size = level.random.nextBoolean() ? 0.10F : 0.12F;
            this.quadSize = size;
            this.setSize(size, size);
        } else if (style == FloraColourSampler.STYLE_LARGE_STICK) {
            // Uniform from 0.098 up to just under 0.102.
            float size = 0.098F + level.random.nextFloat() * 0.004F;
            this.quadSize = size;
            this.setSize(size, size);
        } else if (style == FloraColourSampler.STYLE_MOSS) {
            // Uniform from 0.08 up to just under 0.12.
            float size = 0.08F + level.random.nextFloat() * 0.04F;
            this.quadSize = size;
            this.setSize(size, size);
        } else if (style == FloraColourSampler.STYLE_EXACT_TEXTURE) {
            // Blocks whose path is in NONFLOWERING get the larger 0.15, and so does
            // wild_passion_fruit_vine. Every other style 6 block gets 0.09375.
            float size = !BountifulParticles.NONFLOWERING.containsKey(BountifulParticles.path(state))
                    && !"wild_passion_fruit_vine".equals(BountifulParticles.path(state)) ? 0.09375F : 0.15F;
            this.quadSize = size;
            this.setSize(size, size);
        } else if (style == FloraColourSampler.STYLE_PIXEL) {
            // Uniform from 0.032 up to just under 0.044, the smallest range here.
            float size = 0.032F + level.random.nextFloat() * 0.012F;
            this.quadSize = size;
            this.setSize(size, size);
        }

        // This may replace the style size, but setSize is not called again, so the bounding box
        // keeps the size from the branch above.
        this.quadSize = HerbalParticleSize.size(state, style, this.quadSize);
        if (MushroomDotCompat.isRealmBone(FloraMappings.id(state))) {
            // Realm bone particles get twice the gravity, so 1F from NormalProvider becomes 2F.
            this.gravity *= 2.0F;
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Fully opaque samples (alpha 255 gives 1.0) keep the parent render type. Alpha 250 gives
        // about 0.98 and switches to translucent.
        return this.alpha < 0.99F ? ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT : super.getRenderType();
    }

    @Override
    public void tick() {
        // All per-tick behaviour comes from FallingPetal.
        super.tick();
    }

    /** Shared provider that builds palette particles with a fixed gravity and style per subclass. */
    private abstract static class BaseProvider implements ParticleProvider<BlockParticleOption> {
        /**
         * Sprite set for this provider's particle type, passed unchanged to every particle it
         * builds.
         */
        protected final SpriteSet sprites;
        private final float gravity;
        private final int style;

        BaseProvider(SpriteSet sprites, float gravity, int style) {
            this.sprites = sprites;
            this.gravity = gravity;
            this.style = style;
        }

        /**
         * Returning null spawns no particle for this request.
         */
        @Override
        public Particle createParticle(
                BlockParticleOption options,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xd,
                double yd,
                double zd
        ) {
            // Realm bone blocks only spawn in bone context 1.
            if (MushroomDotCompat.isRealmBone(FloraMappings.id(options.getState()))
                    && InteractionDensity.boneContext() != 1) {
                return null;
            }
            if (MushroomDotCompat.isRealmBone(FloraMappings.id(options.getState()))) {
                int boneCtx = InteractionDensity.boneContext();
                if (boneCtx == 2) return null;
                if (boneCtx != 1 && level.random.nextInt(10) != 0) return null;
            }
            // Axis index 0, 1 and 2 selects x, y and z, so WebElreVel can reshape each
            // velocity component by state and style before the particle sees it.
            double spawnDx = WebElreVel.spawnMotion(options.getState(), xd, 0, this.style);
            double spawnDy = WebElreVel.spawnMotion(options.getState(), yd, 1, this.style);
            double spawnDz = WebElreVel.spawnMotion(options.getState(), zd, 2, this.style);
            return new PaletteFallingParticle(level, x, y, z, spawnDx, spawnDy, spawnDz, options.getState(), this.sprites, this.gravity, this.style);
        }
    }

    /**
     * Style 0 with gravity 1F has no size branch, so only HerbalParticleSize can change its size.
     */
    public static final class NormalProvider extends BaseProvider {
        public NormalProvider(SpriteSet sprites) {
            super(sprites, 1F, FloraColourSampler.STYLE_DEFAULT);
        }
    }

    /**
     * Style 3 with gravity 1F keeps the parent size unless HerbalParticleSize changes it.
     */
    public static final class PetalProvider extends BaseProvider {
        public PetalProvider(SpriteSet sprites) {
            super(sprites, 1F, FloraColourSampler.STYLE_PETAL);
        }
    }

    /**
     * Style 4 with gravity 1F, likewise without a style size branch.
     */
    public static final class GrassProvider extends BaseProvider {
        public GrassProvider(SpriteSet sprites) {
            super(sprites, 1F, FloraColourSampler.STYLE_GRASS);
        }
    }

    /**
     * Style 1 with gravity 2F, sized 0.10 or 0.12.
     */
    public static final class HeavyProvider extends BaseProvider {
        public HeavyProvider(SpriteSet sprites) {
            super(sprites, 2F, FloraColourSampler.STYLE_HEAVY);
        }
    }

    /**
     * Style 2 with gravity 2.5F, the heaviest provider, sized close to 0.1.
     */
    public static final class LargeStickProvider extends BaseProvider {
        public LargeStickProvider(SpriteSet sprites) {
            super(sprites, 2.5F, FloraColourSampler.STYLE_LARGE_STICK);
        }
    }

    /**
     * Style 5 with gravity 2F and sizes from 0.08 to 0.12.
     */
    public static final class MossProvider extends BaseProvider {
        public MossProvider(SpriteSet sprites) {
            super(sprites, 2F, FloraColourSampler.STYLE_MOSS);
        }
    }

    /**
     * Style 6 is the only style with the golden apple tint and the path-based 0.09375 or 0.15
     * size.
     */
    public static final class ExactTextureProvider extends BaseProvider {
        public ExactTextureProvider(SpriteSet sprites) {
            super(sprites, 1F, FloraColourSampler.STYLE_EXACT_TEXTURE);
        }
    }

    /**
     * Style 7 gets the tiny 0.032–0.044 sizes. SaplingColorFix also gives holly a single colour
     * under this style.
     */
    public static final class PixelProvider extends BaseProvider {
        public PixelProvider(SpriteSet sprites) {
            super(sprites, 1F, FloraColourSampler.STYLE_PIXEL);
        }
    }

}
