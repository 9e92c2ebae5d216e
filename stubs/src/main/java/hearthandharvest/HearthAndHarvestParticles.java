/*
 * Plain stand-in for the one registration of Hearth & Harvest that this mod uses, written for this
 * project: the particle type hearthandharvest:feather, with the game's plain particle as its
 * provider, made during the client start-up.
 */
package hearthandharvest;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class HearthAndHarvestParticles {
    private static SimpleParticleType feather;

    private HearthAndHarvestParticles() {
    }

    /** Registers the type once; later starts find it registered. */
    public static void register() {
        if (feather != null) return;
        feather = BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.fromNamespaceAndPath("hearthandharvest", "feather"), new SimpleParticleType(false));
        Minecraft.getInstance().particleEngine.registerPlain(feather);
    }
}
