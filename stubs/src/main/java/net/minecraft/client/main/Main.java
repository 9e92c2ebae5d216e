/*
 * Plain stand-in for the game's start, written for this project: starts the stand-in loader with
 * the mod, runs the block-particle library's start-up, makes a client level, and for each block id
 * on the command line places the block, breaks it and ticks the level, printing every particle the
 * engine built. An id the registry does not know is registered as a plain block.
 */
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import games.enchanted.blockplaceparticles.config.ConfigHandler;
import games.enchanted.blockplaceparticles.particle.ModParticleTypes;
import games.enchanted.blockplaceparticles.particle_spawning.SpawnParticles;

import hearthandharvest.HearthAndHarvestParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLLoader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        FMLLoader.load();
        Session.run(args);
    }

    /** The game itself: a nested class, so that no game class loads before the loader applies the mixins. */
    public static final class Session {
        private Session() {
        }

        /** The client and library start-up: particle types and providers (also Hearth & Harvest's feather), then the config, then a level. */
        public static ClientLevel start(Path gameDir) {
            Minecraft minecraft = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft();
            ModParticleTypes.registerParticles();
            HearthAndHarvestParticles.register();
            ConfigHandler.configFile = gameDir.resolve("config").resolve("blockplaceparticles.properties");
            ConfigHandler.load();
            ClientLevel level = new ClientLevel();
            minecraft.setLevel(level);
            return level;
        }

        /** The registered block, or a plain block registered under an unknown id. */
        public static Block block(String id) {
            ResourceLocation key = ResourceLocation.parse(id);
            return BuiltInRegistries.BLOCK.containsKey(key) ? BuiltInRegistries.BLOCK.get(key) : BuiltInRegistries.BLOCK.register(key, new Block());
        }

        /** A player places the block: the server confirms it and the library's place hook runs. */
        public static void place(ClientLevel level, BlockPos pos, BlockState state) {
            level.setServerVerifiedBlockState(pos, state, 3);
            SpawnParticles.spawnBlockPlaceParticle(level, pos, state);
        }

        /** A player breaks the block: the server's destroy event, then the air it leaves. */
        public static void destroy(ClientLevel level, BlockPos pos) {
            BlockState state = level.getBlockState(pos);
            Minecraft.getInstance().levelRenderer.levelEvent(LevelRenderer.BLOCK_DESTROYED, pos, Block.getId(state));
            level.setServerVerifiedBlockState(pos, Blocks.AIR.defaultBlockState(), 3);
        }

        static void run(String[] args) {
            ClientLevel level = start(Path.of("target", "run"));
            BlockPos pos = new BlockPos(0, 64, 0);
            List<ParticleEngine.Spawned> spawned = Minecraft.getInstance().particleEngine.spawned();
            for (String id : args) {
                BlockState state = block(id).defaultBlockState();
                int before = spawned.size();
                place(level, pos, state);
                print(id + " placed", spawned.subList(before, spawned.size()));
                before = spawned.size();
                destroy(level, pos);
                level.tick(() -> true);
                level.tick(() -> true);
                print(id + " broken", spawned.subList(before, spawned.size()));
            }
        }

        private static void print(String what, List<ParticleEngine.Spawned> spawned) {
            System.out.println(what + ": " + spawned.size() + " particles");
            for (ParticleEngine.Spawned s : spawned) {
                double[] p = s.particle().position();
                float[] c = s.particle().colour();
                String size = s.particle() instanceof SingleQuadParticle quad ? String.format(Locale.ROOT, "%.3f", quad.quadSize()) : "-";
                System.out.printf(Locale.ROOT, "  %s at (%.2f, %.2f, %.2f) colour (%.2f, %.2f, %.2f, %.2f) size %s%n",
                        BuiltInRegistries.PARTICLE_TYPE.getKey(s.options().getType()), p[0], p[1], p[2], c[0], c[1], c[2], c[3], size);
            }
        }
    }
}
