/*
 * Tests that write a properties file into a temporary folder, point ConfigHandler at it and load,
 * then read the file back to see whether load rewrote it. They check how the managed lists are
 * restored, stripped and saved through the resulting field values and file text.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.enchanted.blockplaceparticles.config.ConfigHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library's config load and save go through LeafCompatRegistry. */
class ConfigTest {
    @TempDir
    Path dir;

    private String load(String... lines) throws IOException {
        // configFile is static, so each load repoints it at this test's own folder.
        ConfigHandler.configFile = dir.resolve("blockplaceparticles.properties");
        Files.write(ConfigHandler.configFile, List.of(lines));
        ConfigHandler.load();
        return Files.readString(ConfigHandler.configFile);
    }

    private static List<ResourceLocation> ids(String... ids) {
        return List.of(ids).stream().map(ResourceLocation::parse).toList();
    }

    @Test
    void loadRestoresManagedIdsKeepsOthersStripsCoconutsAndSaves() throws IOException {
        String saved = load("# by hand",
                "tintedLeaves_Blocks=minecraft:oak_leaves,natures_spirit:fir_leaves,minecraft:stone,natures_spirit:fir_leaves,bountifulfares:coconut",
                "grassBlade_Blocks=minecraft:kelp,minecraft:short_grass,minecraft:kelp,minecraft:kelp");
        // A managed id goes back to its count in the defaults, in any order: no fir leaves, one kelp, one kelp plant.
        assertEquals(ids("minecraft:oak_leaves", "minecraft:stone"), ConfigHandler.tintedLeaves_Blocks);
        // The grass ids are sorted because their order is not part of what load guarantees.
        assertEquals(ids("minecraft:kelp", "minecraft:kelp_plant", "minecraft:short_grass"), ConfigHandler.grassBlade_Blocks.stream().sorted().toList());
        // Losing the hand-written comment shows that the file was saved over after cleaning.
        assertFalse(saved.contains("# by hand"));
        assertFalse(saved.contains("fir_leaves"));
    }

    @Test
    void cleanConfigIsNotRewritten() throws IOException {
        // With nothing to strip there is no save, and the comment survives.
        assertTrue(load("# by hand", "tintedLeaves_Blocks=minecraft:oak_leaves,minecraft:stone").contains("# by hand"));
    }

    @Test
    void saveCleansManagedIdsFirst() throws IOException {
        load("tintedLeaves_Blocks=minecraft:oak_leaves");
        ConfigHandler.tintedLeaves_Blocks.add(ResourceLocation.parse("windswept:chestnut_leaves"));
        ConfigHandler.save();
        // The id added after loading is removed on save, both from the file and from the list
        // itself.
        assertFalse(Files.readString(ConfigHandler.configFile).contains("chestnut_leaves"));
        assertEquals(ids("minecraft:oak_leaves"), ConfigHandler.tintedLeaves_Blocks);
    }
}
