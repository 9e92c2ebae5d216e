/* Plain stand-in for Minecraft's LivingEntity, written for this project: fall damage. */
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, float height) {
        super(level, height);
    }

    /** Three blocks fall free and each block past that costs the multiplier; true when the fall hurts. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return Math.ceil((distance - 3.0F) * multiplier) > 0;
    }
}
