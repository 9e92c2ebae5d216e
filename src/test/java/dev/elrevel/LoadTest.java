package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** J1: the host reads the toml, applies every mixin and builds the mod class. */
class LoadTest {
    @Test
    void modLoadsWithEveryMixinApplied() {
        assertEquals(java.util.List.of(), FMLLoader.failures());
        assertTrue(FMLLoader.mods().stream().anyMatch(ParticleInteractionsLeafCompat.class::isInstance));
        assertTrue(ModList.get().isLoaded(ParticleInteractionsLeafCompat.MOD_ID));
    }
}
