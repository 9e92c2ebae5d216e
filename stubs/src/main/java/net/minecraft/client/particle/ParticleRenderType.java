/* Plain stand-in for Minecraft's ParticleRenderType, written for this project: the sheet a particle is drawn on. */
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT
}
