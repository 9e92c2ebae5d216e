/* Plain stand-in for Minecraft's SimpleParticleType, written for this project: a type that is its own options. */
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter, null, null);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
