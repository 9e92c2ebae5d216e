/*
 * Connects incoming client packets to the scarecrow particle effects. added looks up a newly
 * spawned entity by its packet id and passes it to KcScarecrowVisual, which decides whether it is
 * a scarecrow. replace recognises one specific block-particle packet and spawns grass blades in
 * its place. Both do nothing off the client thread or without a loaded level.
 */
package dev.elrevel.flora;

import dev.elrevel.FloraParticleRegistry;
import dev.elrevel.food.FoodParticleOverrides;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

public final class KcScarecrowPacketVisual {
	private KcScarecrowPacketVisual() {}

	/**
	 * Does nothing when the packet's id is not yet present in the level.
	 */
	public static void added(ClientboundAddEntityPacket packet) {
		Minecraft client = Minecraft.getInstance();
		ClientLevel level = client.level;
		if (level == null || !client.isSameThread()) return;
		Entity entity = level.getEntity(packet.getId());
		if (entity != null) KcScarecrowVisual.added(level, entity);
	}

	/**
	 * Replaces a burst of ten oak plank block particles at speed 0.05 with grass blades.
	 * Returns true when the packet was handled here.
	 */
	public static boolean replace(ClientboundLevelParticlesPacket packet) {
		Minecraft client = Minecraft.getInstance();
		if (!client.isSameThread()) return false;
		if (!(packet.getParticle() instanceof BlockParticleOption option)) return false;
		// The packet matches only with a count of exactly 10, the BLOCK particle type and an oak
		// planks state. Any other packet returns false before the level is touched.
		if (packet.getCount() != 10 || option.getType() != ParticleTypes.BLOCK
				|| option.getState().getBlock() != Blocks.OAK_PLANKS) return false;
		// Compared with a tolerance rather than ==, because the speed is a float.
		if (Math.abs(packet.getMaxSpeed() - 0.05F) > 0.0001F) return false;
		ClientLevel level = client.level;
		if (level == null) return false;

		// 18 blades spread ±0.28 sideways and ±0.8 vertically around the packet position. They use
		// the same drift and jackState tint as KcScarecrowVisual.emit.
		for (int index = 0; index < 18; index++) {
			double x = packet.getX() + (level.random.nextDouble() - 0.5) * 0.56;
			double y = packet.getY() + (level.random.nextDouble() - 0.5) * 1.60;
			double z = packet.getZ() + (level.random.nextDouble() - 0.5) * 0.56;
			double vx = (level.random.nextDouble() - 0.5) * 0.095;
			double vy = level.random.nextDouble() * 0.075;
			double vz = (level.random.nextDouble() - 0.5) * 0.095;
			level.addParticle(new BlockParticleOption(FloraParticleRegistry.GRASS_BLADE,
					FoodParticleOverrides.jackState()), x, y, z, vx, vy, vz);
		}
		return true;
	}
}
