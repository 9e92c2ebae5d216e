/*
 * Maps a few flora block ids from FloraMappings.id to particle choices: override picks a particle
 * override, visual builds the block-particle option, and color picks a random tint from fixed
 * tables. Each returns null for ids it does not handle, so callers can fall back. All randomness
 * comes from the client level's random source.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.state.BlockState;

public final class BambooCoirParticles {
    private static final int[] BAMBOO = {0xBBA84C,0xD9C25E,0xAB9748,0x8A7837,0xC2B54E,0x998B40,0xEFD97E};
    private static final int[] COIR = {0x91653F,0x7E5836,0x875D39,0x745233,0x6D4C2F,0x9E6E45};
    private static final int[] GREENS = {0x8BA22C,0x789230,0x6A8722,0x597715,0x6A8722,0x8BA22C,0x789230,
            0x8BA22C,0x6A8722,0x789230,0x597715,0x8BA22C,0x789230,0x6A8722,0x8BA22C,0x789230,
            0x47650F,0x8BA22C,0x789230,0x6A8722,0x789230,0x8BA22C};
    private static final int[] PINKS = {0xF39FC9,0xF0A6C8,0xEA90BB,0xED88B9,0xE779AE,
            0xE68DBA,0xF2B2D2};
    private BambooCoirParticles(){}
    public static BlockParticleOverride override(BlockState state,int origin){
        String s=FloraMappings.id(state);
        if("bountifulfares:bamboo_trellis".equals(s))return BlockParticleOverrides.DUST;
        if("bountifulfares:coconut".equals(s))return BlockParticleOverrides.GRASS_BLADE;
        return null;
    }
    public static ParticleOptions visual(BlockState state,ClientLevel level){
        String s=FloraMappings.id(state);
        if("bountifulfares:bamboo_trellis".equals(s))return sprite(FloraParticleRegistry.LARGE_STICK,state);
        // nextInt(12)==0 gives LARGE_STICK on about one call in twelve and GRASS_BLADE otherwise;
        // both carry the coconut state.
        if("bountifulfares:coconut".equals(s))return sprite(level.random.nextInt(12)==0?FloraParticleRegistry.LARGE_STICK:FloraParticleRegistry.GRASS_BLADE,state);
        return null;
    }
    private static ParticleOptions sprite(ParticleType<BlockParticleOption> type,BlockState state){
        return new BlockParticleOption(type,state);
    }
    /**
     * Packs an RGB int into four ints with alpha fixed at 255 first, e.g. 0x123456 becomes {255,
     * 18, 52, 86}.
     */
    private static int[] rgba(int rgb){return new int[]{255,rgb>>>16&255,rgb>>>8&255,rgb&255};}
    public static int[] color(BlockState state,ClientLevel level,int style){
        String s=FloraMappings.id(state);
        if("bountifulfares:bamboo_trellis".equals(s))return rgba(BAMBOO[level.random.nextInt(BAMBOO.length)]);
        // Coconut is tinted only when style equals 2; other styles fall through to null.
        if("bountifulfares:coconut".equals(s)&&style==FloraColourSampler.STYLE_LARGE_STICK)return rgba(COIR[level.random.nextInt(COIR.length)]);
        // nextInt(24) yields 0..23. Values 0..21 index the 22-entry GREENS table, 22 returns one
        // fixed color, and 23 picks one of two colors by coin flip.
        if("bountifulfares:wild_maize".equals(s)){int r=level.random.nextInt(24);if(r==22)return rgba(0xB9AA53);if(r==23)return rgba(level.random.nextBoolean()?0x957178:0x6A5359);return rgba(GREENS[r]);}
        if("minecraft:spore_blossom".equals(s)&&style!=FloraColourSampler.STYLE_PIXEL)return rgba(PINKS[level.random.nextInt(PINKS.length)]);
        return null;
    }
}
