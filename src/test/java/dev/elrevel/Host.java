/* Test helper: a fresh client level from the stand-in game's start-up, and the particles it builds. */
package dev.elrevel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

final class Host {
    static final BlockPos POS = new BlockPos(3, 64, -2);

    enum Plant implements StringRepresentable {
        none, green_grape;

        @Override
        public String getSerializedName() {
            return name();
        }
    }

    enum Material implements StringRepresentable {
        oak_trellis, bamboo_trellis;

        @Override
        public String getSerializedName() {
            return name();
        }
    }

    static final Property<Plant> PLANT = Property.create("plant", Plant.values());
    static final Property<Material> MATERIAL = Property.create("material", Material.values());

    private Host() {
    }

    /** A crop trellis holding this plant, made of this material. */
    static BlockState trellis(Plant plant, Material material) {
        return state("hearthandharvest:crop_trellis", PLANT, MATERIAL).setValue(PLANT, plant).setValue(MATERIAL, material);
    }

    /** Starts the game in a new folder, so the library's config is its default. */
    static ClientLevel level() {
        try {
            return Main.Session.start(Files.createTempDirectory("game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<ParticleEngine.Spawned> spawned() {
        return Minecraft.getInstance().particleEngine.spawned();
    }

    /** The id of each built particle's type. */
    static List<String> types() {
        return spawned().stream().map(s -> String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(s.options().getType()))).toList();
    }

    /** The default state of the block under id, registered with these properties when new. */
    static BlockState state(String id, Property<?>... properties) {
        ResourceLocation key = ResourceLocation.parse(id);
        Block block = BuiltInRegistries.BLOCK.containsKey(key) ? BuiltInRegistries.BLOCK.get(key) : BuiltInRegistries.BLOCK.register(key, new Block(properties));
        return block.defaultBlockState();
    }
}
