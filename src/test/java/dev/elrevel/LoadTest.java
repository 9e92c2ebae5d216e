package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The host reads the toml, applies every mixin and builds the mod class. */
class LoadTest {
    @Test
    void modLoadsWithEveryMixinApplied() throws IOException {
        assertEquals(List.of(), FMLLoader.failures());
        assertTrue(FMLLoader.mods().stream().anyMatch(ParticleInteractionsLeafCompat.class::isInstance));
        assertTrue(ModList.get().isLoaded(ParticleInteractionsLeafCompat.MOD_ID));
        // The config the toml names lists all 24 mixin classes, so each of them was applied or failed the start.
        Set<String> listed = new HashSet<>();
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/particle_interactions_leaf_compat.mixins.json"), StandardCharsets.UTF_8)) {
            new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("client").forEach(name -> listed.add(name.getAsString()));
        }
        Set<String> mixins = Stream.of(new File("src/main/java/dev/elrevel/mixin").list()).map(f -> f.replace(".java", "")).collect(Collectors.toSet());
        assertEquals(24, mixins.size());
        assertEquals(mixins, listed);
    }
}
