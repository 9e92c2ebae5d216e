/*
 * Adds a Bountiful landing effect when a living entity takes fall damage on the client side. The
 * handler runs at the head of causeFallDamage and never cancels, so the damage logic is unchanged.
 */
package dev.elrevel.mixin;

import dev.elrevel.bountiful.BountifulParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "net.minecraft.world.entity.LivingEntity",
        remap = false,
        priority = 900
)
public abstract class BountifulLandingMixin {
    /**
     * With require = 0, Mixin does not fail when this method signature is absent from the target;
     * the landing hook is simply skipped.
     */
    @Inject(
            method = "causeFallDamage(FFLnet/minecraft/world/damagesource/DamageSource;)Z",
            at = @At("HEAD"),
            require = 0,
            remap = false
    )
    private void bf$landing(float distance, float damage, DamageSource source,
                            CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Only client levels trigger the effect; server-side calls fall through without doing
        // anything. The block below the entity's position is used as the landing block, and the
        // raw fall distance is passed on.
        if (entity.level() instanceof ClientLevel clientLevel) {
            BountifulParticles.landing(clientLevel, entity.blockPosition().below(), distance);
        }
    }
}
