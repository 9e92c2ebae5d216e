/*
 * Small working replacement for the block-particle library's ConfigHandler, written for this
 * project: the block lists of each particle override with their defaults, the overrides' on/off
 * switches, and load and save of a plain key=value config file.
 */
package games.enchanted.blockplaceparticles.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ConfigHandler {
    /** Where load reads and save writes; the host points it at its own game folder. */
    public static Path configFile = Path.of("config", "blockplaceparticles.properties");

    public static final List<ResourceLocation> tintedLeaves_Blocks_DEFAULT = ids("minecraft:oak_leaves");
    public static List<ResourceLocation> tintedLeaves_Blocks = new ArrayList<>(tintedLeaves_Blocks_DEFAULT);
    public static final List<ResourceLocation> grassBlade_Blocks_DEFAULT = ids("minecraft:short_grass", "minecraft:seagrass", "minecraft:kelp", "minecraft:kelp_plant");
    public static List<ResourceLocation> grassBlade_Blocks = new ArrayList<>(grassBlade_Blocks_DEFAULT);
    public static final List<ResourceLocation> heavyGrassBlade_Blocks_DEFAULT = ids("minecraft:hay_block", "minecraft:sweet_berry_bush");
    public static List<ResourceLocation> heavyGrassBlade_Blocks = new ArrayList<>(heavyGrassBlade_Blocks_DEFAULT);
    public static final List<ResourceLocation> mossClump_Blocks_DEFAULT = ids("minecraft:moss_block");
    public static List<ResourceLocation> mossClump_Blocks = new ArrayList<>(mossClump_Blocks_DEFAULT);
    public static final List<ResourceLocation> dust_Blocks_DEFAULT = ids("minecraft:sand", "minecraft:white_concrete_powder");
    public static List<ResourceLocation> dust_Blocks = new ArrayList<>(dust_Blocks_DEFAULT);
    public static final List<ResourceLocation> azaleaLeaf_Blocks_DEFAULT = ids("minecraft:azalea_leaves");
    public static List<ResourceLocation> azaleaLeaf_Blocks = new ArrayList<>(azaleaLeaf_Blocks_DEFAULT);
    public static final List<ResourceLocation> floweringAzaleaLeaf_Blocks_DEFAULT = ids("minecraft:flowering_azalea_leaves");
    public static List<ResourceLocation> floweringAzaleaLeaf_Blocks = new ArrayList<>(floweringAzaleaLeaf_Blocks_DEFAULT);
    public static final List<ResourceLocation> cherryPetal_Blocks_DEFAULT = ids("minecraft:cherry_leaves");
    public static List<ResourceLocation> cherryPetal_Blocks = new ArrayList<>(cherryPetal_Blocks_DEFAULT);

    public static boolean tintedLeaves_Enabled = true;
    public static boolean grassBlade_Enabled = true;
    public static boolean heavyGrassBlade_Enabled = true;
    public static boolean mossClump_Enabled = true;
    public static boolean dust_Enabled = true;
    public static boolean azaleaLeaf_Enabled = true;
    public static boolean floweringAzaleaLeaf_Enabled = true;
    public static boolean cherryPetal_Enabled = true;
    /** Halves the particle count of every override. */
    public static boolean reduceParticles = false;

    private ConfigHandler() {
    }

    private static List<ResourceLocation> ids(String... ids) {
        return Stream.of(ids).map(ResourceLocation::parse).toList();
    }

    /** Every list starts from its defaults, then takes the file's values; a missing file is written. */
    public static void load() {
        try {
            for (Field field : settings()) {
                if (field.getType() == List.class) field.set(null, new ArrayList<>((List<?>) ConfigHandler.class.getField(field.getName() + "_DEFAULT").get(null)));
            }
            if (!Files.exists(configFile)) {
                save();
                return;
            }
            for (String line : Files.readAllLines(configFile)) {
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 0) continue;
                Field field = ConfigHandler.class.getField(line.substring(0, eq).trim());
                String value = line.substring(eq + 1).trim();
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, Boolean.parseBoolean(value));
                } else {
                    field.set(null, Stream.of(value.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                            .map(ResourceLocation::parse).collect(Collectors.toCollection(ArrayList::new)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Bad config entry in " + configFile, e);
        }
    }

    /** Writes every list and switch as key=value lines. */
    public static void save() {
        try {
            List<String> lines = new ArrayList<>();
            for (Field field : settings()) {
                Object value = field.get(null);
                lines.add(field.getName() + "=" + (value instanceof List<?> list
                        ? list.stream().map(String::valueOf).collect(Collectors.joining(",")) : value));
            }
            if (configFile.getParent() != null) Files.createDirectories(configFile.getParent());
            Files.write(configFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public, non-final lists and switches, in declaration order. */
    private static List<Field> settings() {
        return Stream.of(ConfigHandler.class.getDeclaredFields())
                .filter(f -> Modifier.isPublic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                .filter(f -> f.getType() == List.class || f.getType() == boolean.class)
                .toList();
    }
}
