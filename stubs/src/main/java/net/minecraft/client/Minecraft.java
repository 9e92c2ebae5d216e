/* Plain stand-in for Minecraft's client class, written for this project: the level, particle engine, renderer and block colours. */
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final BlockColors blockColors = new BlockColors();
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private final Thread gameThread = Thread.currentThread();

    /** The client is made once, on the thread that runs the game. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Enters a level: the renderer and the particle engine follow it. */
    public void setLevel(ClientLevel level) {
        this.level = level;
        this.levelRenderer.setLevel(level);
        this.particleEngine.setLevel(level);
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }
}
