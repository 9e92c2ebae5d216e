/*
 * Plain stand-in for Minecraft's ClientLevel, written for this project: block states by position,
 * entities by id, game time, and particles added through the client's particle engine. The block
 * paths are the game's: a server-verified state sets the block and reaches sendBlockUpdated, and a
 * destroy effect hands the break to the block-particle library.
 */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** A state the server confirmed: the block is set and the change is announced. */
    public void setServerVerifiedBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos.immutable(), state);
        sendBlockUpdated(pos, old, state, flags);
    }

    /** Tells the renderer that a block changed; the stand-in renderer keeps no chunk meshes. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The destroy effect of a block: the game's own particles, else the library's break, which spawns nothing of its own for NONE. */
    public void addDestroyBlockEffect(BlockPos pos, BlockState state) {
        BlockParticleOverride override = BlockParticleOverride.getOverrideForBlockState(state, BlockParticleOverride.ORIGIN_BREAK);
        if (override == BlockParticleOverride.VANILLA) {
            for (int i = 0; i < 8; i++) {
                addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), pos.getX() + random.nextDouble(),
                        pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(), 0, 0, 0);
            }
        } else {
            SpawnParticles.spawnBlockBreakParticle(this, state, pos, override);
        }
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        entities.remove(id);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    /** Added whatever the particle setting says; force also ignores the distance limit. */
    public void addAlwaysVisibleParticle(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) Minecraft.getInstance().particleEngine.markAlwaysVisible(particle);
    }
}
