/* Plain stand-in for Minecraft's ClientboundLevelParticlesPacket, written for this project: a burst of particles sent by the server. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Lacks the game packet's override-limiter flag and its buffer encoding; fields are set directly.
 */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, double x, double y, double z,
        float xDist, float yDist, float zDist, float maxSpeed, int count) {
    public ParticleOptions getParticle() {
        return particle;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getXDist() {
        return xDist;
    }

    public float getYDist() {
        return yDist;
    }

    public float getZDist() {
        return zDist;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public int getCount() {
        return count;
    }
}
