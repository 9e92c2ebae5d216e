/* Plain stand-in for Minecraft's ClientPacketListener, written for this project: the packets the mod hooks. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Adds the announced entity to the client level. */
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        if (minecraft.level != null) minecraft.level.addEntity(packet.entity());
    }

    /** Spawns the packet's particles around its position, spread by its distances and speed. */
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) return;
        for (int i = 0; i < packet.getCount(); i++) {
            double speed = packet.getMaxSpeed();
            level.addParticle(packet.getParticle(),
                    packet.getX() + level.random.nextDouble() * 2 * packet.getXDist() - packet.getXDist(),
                    packet.getY() + level.random.nextDouble() * 2 * packet.getYDist() - packet.getYDist(),
                    packet.getZ() + level.random.nextDouble() * 2 * packet.getZDist() - packet.getZDist(),
                    (level.random.nextDouble() * 2 - 1) * speed, (level.random.nextDouble() * 2 - 1) * speed, (level.random.nextDouble() * 2 - 1) * speed);
        }
    }
}
