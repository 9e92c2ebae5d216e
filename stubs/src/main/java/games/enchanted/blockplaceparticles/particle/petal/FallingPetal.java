/*
 * Small working replacement for the block-particle library's FallingPetal, written for this
 * project: a sprite quad that falls by its gravity and sways as it falls, with the providers that
 * build it for the library's own types.
 */
package games.enchanted.blockplaceparticles.particle.petal;

import games.enchanted.blockplaceparticles.util.ColourUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A sprite quad with gravity 1, a 300-tick life and a size from 0.075 up to 0.1 that adds a sine
 * sway to its x speed before each tick; BlockStateProvider colours it by the block's average
 * texture colour times its tint, taken as white when the block has none.
 */
public class FallingPetal extends SingleQuadParticle {
    private final float swayPhase = random.nextFloat() * 6.2831855F;

    protected FallingPetal(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, float gravity) {
        super(level, x, y, z, xd, yd, zd);
        this.gravity = gravity;
        this.lifetime = 300;
        this.quadSize = 0.075F + random.nextFloat() * 0.025F;
        setSize(quadSize, quadSize);
        setSprite(sprites.get(random));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public void tick() {
        xd += Math.sin(age * 0.1F + swayPhase) * 0.002;
        super.tick();
    }

    /** Builds petals and leaves of the library's plain types. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new FallingPetal(level, x, y, z, xd, yd, zd, sprites, 1.0F);
        }
    }

    /** Builds particles of a block's colour: its texture's average times its live tint. */
    public static class BlockStateProvider implements ParticleProvider<BlockParticleOption> {
        private final SpriteSet sprites;

        public BlockStateProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(BlockParticleOption options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            FallingPetal particle = new FallingPetal(level, x, y, z, xd, yd, zd, sprites, 1.0F);
            int[] argb = ColourUtil.getAverageBlockColour(options.getState());
            int tint = Minecraft.getInstance().getBlockColors().getColor(options.getState(), level, BlockPos.containing(x, y, z), 0);
            if (tint == -1) tint = 0xFFFFFF;
            particle.setColor(argb[1] / 255.0F * (tint >> 16 & 255) / 255.0F, argb[2] / 255.0F * (tint >> 8 & 255) / 255.0F, argb[3] / 255.0F * (tint & 255) / 255.0F);
            return particle;
        }
    }
}
