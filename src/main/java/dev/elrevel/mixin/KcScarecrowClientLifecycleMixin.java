package dev.elrevel.mixin;

import dev.elrevel.flora.KcScarecrowVisual;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forwards client entity add/remove events to the scarecrow visual tracker.
 */
@Mixin(targets = "net.minecraft.client.multiplayer.ClientLevel", remap = false)
public abstract class KcScarecrowClientLifecycleMixin {

    /**
     * TAIL means the entity is already in the level when the tracker is told about it.
     */
    @Inject(method = "addEntity", at = @At("TAIL"), remap = false, require = 1)
    private void elreVel$scarecrowAdded(Entity entity, CallbackInfo info) {
        KcScarecrowVisual.added((ClientLevel) (Object) this, entity);
    }

    /**
     * HEAD matters because the entity is looked up by id; once removal has run, getEntity(id)
     * would no longer find it. If no entity has that id, the null result is passed on as is.
     */
    @Inject(method = "removeEntity", at = @At("HEAD"), remap = false, require = 1)
    private void elreVel$scarecrowRemoved(int id, Entity.RemovalReason reason, CallbackInfo info) {
        ClientLevel level = (ClientLevel) (Object) this;
        KcScarecrowVisual.removed(level, level.getEntity(id), reason);
    }
}
