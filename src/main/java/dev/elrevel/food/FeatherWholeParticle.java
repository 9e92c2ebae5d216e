/*
 * Spawns client-side particles of the "hearthandharvest:feather" type when a block with the id
 * hearthandharvest:feather_bag is broken or placed. onBreak and onPlace filter by block id and
 * hand emit a count and a mode flag. A break gives 10 feathers, and a place gives 5.
 */
package dev.elrevel.food;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class FeatherWholeParticle {
    private FeatherWholeParticle() {

    }

    /**
     * A null state gives false; otherwise both the namespace and the path of the registry key must
     * match exactly.
     */
    private static boolean isFeatherBag(BlockState state) {
        if (state == null) {
            return false;
        }

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return blockId.getNamespace().equals("hearthandharvest") && blockId.getPath().equals("feather_bag");
    }

    public static void onBreak(ClientLevel level, BlockState state, BlockPos pos) {
        if (isFeatherBag(state)) {
            emit(level, pos, 10, true);
        }
    }

    public static void onPlace(ClientLevel level, BlockPos pos, BlockState state) {
        if (isFeatherBag(state)) {
            emit(level, pos, 5, false);
        }
    }

    private static void emit(ClientLevel level, BlockPos pos, int count, boolean opening) {
        ParticleType<?> rawType = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.fromNamespaceAndPath("hearthandharvest", "feather"));
        // Returns without spawning when the type is missing or is not a SimpleParticleType, which
        // addParticle can use directly as options.
        if (!(rawType instanceof SimpleParticleType simpleType)) {
            return;
        }

        for (int i = 0; i < count; i++) {
            // Only the first three feathers of a break start inside the block, with x and z in
            // 0.30–0.70 and y in 0.42–0.92. All others start on the top face, with y in 1.00–1.11.
            boolean close = opening && i < 3;
            double x = pos.getX() + (close ? 0.30 + level.random.nextDouble() * 0.40 : 0.12 + level.random.nextDouble() * 0.76);
            double y = pos.getY() + (close ? 0.42 + level.random.nextDouble() * 0.50 : 1.00 + level.random.nextDouble() * 0.11);
            double z = pos.getZ() + (close ? 0.30 + level.random.nextDouble() * 0.40 : 0.12 + level.random.nextDouble() * 0.76);

            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Horizontal speed is 0.035–0.195 on a break and 0.035–0.155 on a place, in a random
            // direction. Vertical speed is −0.07 to 0.11 in both cases.
            double speed = opening ? 0.035 + level.random.nextDouble() * 0.16 : 0.035 + level.random.nextDouble() * 0.12;
            double x2 = Math.cos(angle) * speed;
            double y2 = -0.07 + level.random.nextDouble() * 0.18;
            double z2 = Math.sin(angle) * speed;

            level.addParticle(simpleType, x, y, z, x2, y2, z2);
        }
    }
}
