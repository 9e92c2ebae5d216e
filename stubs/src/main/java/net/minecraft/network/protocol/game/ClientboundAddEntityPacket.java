/* Plain stand-in for Minecraft's ClientboundAddEntityPacket, written for this project: carries the entity the server spawned. */
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public record ClientboundAddEntityPacket(Entity entity) {
    public int getId() {
        return entity.getId();
    }
}
