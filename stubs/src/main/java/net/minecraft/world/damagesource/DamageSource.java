/* Plain stand-in for Minecraft's DamageSource, written for this project: the named cause of damage. */
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
