/*
 * Plain stand-in for Minecraft's ParticleEngine, written for this project: holds one provider per
 * particle type, builds particles through them and keeps every particle it added, so the host can
 * read what was spawned.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    /** Frames in each stand-in sprite set. */
    private static final int FRAMES = 8;

    /** One added particle with the options it was built from. */
    public record Spawned(ParticleOptions options, Particle particle, boolean alwaysVisible) {
    }

    private ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Spawned> spawned = new ArrayList<>();

    public ParticleEngine() {
        registerPlain(ParticleTypes.BLOCK);
        registerPlain(ParticleTypes.ITEM);
        registerPlain(ParticleTypes.SNOWFLAKE);
    }

    /** Gives the type the plain particle that the game's own block, item and snowflake types have. */
    public <T extends ParticleOptions> void registerPlain(ParticleType<T> type) {
        register(type, sprites -> (options, lvl, x, y, z, xd, yd, zd) -> new VanillaParticle(lvl, x, y, z, xd, yd, zd, sprites));
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        spawned.clear();
    }

    /** Gives the type a sprite set of its own and keeps the provider made from it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends ParticleOptions> void register(ParticleType<T> type, Function<SpriteSet, ParticleProvider<? super T>> factory) {
        String name = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
        providers.put(type, factory.apply(new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return new TextureAtlasSprite(name + "/" + age * (FRAMES - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return new TextureAtlasSprite(name + "/" + random.nextInt(FRAMES));
            }
        }));
    }

    /** Builds the particle with the type's provider and adds it; null when no particle is built. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider provider = providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) spawned.add(new Spawned(options, particle, false));
        return particle;
    }

    /** Marks an added particle as one the renderer draws whatever the particle setting. */
    public void markAlwaysVisible(Particle particle) {
        for (int i = spawned.size() - 1; i >= 0; i--) {
            if (spawned.get(i).particle() == particle) spawned.set(i, new Spawned(spawned.get(i).options(), particle, true));
        }
    }

    /** Every particle added so far, oldest first. */
    public List<Spawned> spawned() {
        return spawned;
    }

    /** The game's own block, item and snowflake particles. */
    private static final class VanillaParticle extends SingleQuadParticle {
        VanillaParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
            super(level, x, y, z, xd, yd, zd);
            this.gravity = 1.0F;
            setSprite(sprites.get(random));
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
        }
    }
}
