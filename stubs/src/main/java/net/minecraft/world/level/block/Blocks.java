/* Plain stand-in for Minecraft's Blocks, written for this project: the vanilla blocks the mod and the library name. */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Holds only the blocks named here, not every vanilla block as the game's class does.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block());
    /**
     * Most blocks here have no properties, unlike the game's, where leaves, hay and vines have
     * several.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block());
    public static final Block AZALEA_LEAVES = register("azalea_leaves", new Block());
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", new Block());
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new Block());
    public static final Block SHORT_GRASS = register("short_grass", new Block());
    public static final Block SEAGRASS = register("seagrass", new Block());
    public static final Block KELP = register("kelp", new Block(IntegerProperty.create("age", 0, 25)));
    public static final Block KELP_PLANT = register("kelp_plant", new Block());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock());
    public static final Block BAMBOO = register("bamboo", new Block());
    public static final Block BAMBOO_MOSAIC = register("bamboo_mosaic", new Block());
    public static final Block STRIPPED_BAMBOO_BLOCK = register("stripped_bamboo_block", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block HAY_BLOCK = register("hay_block", new Block());
    public static final Block MOSS_BLOCK = register("moss_block", new Block());
    public static final Block CAVE_VINES = register("cave_vines", new Block());
    public static final Block WEEPING_VINES = register("weeping_vines", new Block());
    public static final Block COBWEB = register("cobweb", new Block());
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block());
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block());
    public static final Block SAND = register("sand", new Block());
    public static final Block SANDSTONE = register("sandstone", new Block());
    public static final Block SNOW = register("snow", new Block(IntegerProperty.create("layers", 1, 8)));
    public static final Block WHITE_WOOL = register("white_wool", new Block());
    public static final Block PINK_TERRACOTTA = register("pink_terracotta", new Block());
    public static final Block WHITE_CONCRETE_POWDER = register("white_concrete_powder", new Block());
    public static final Block LIGHT_GRAY_CONCRETE_POWDER = register("light_gray_concrete_powder", new Block());
    public static final Block GRAY_CONCRETE_POWDER = register("gray_concrete_powder", new Block());
    public static final Block BLACK_CONCRETE_POWDER = register("black_concrete_powder", new Block());
    public static final Block PINK_CONCRETE_POWDER = register("pink_concrete_powder", new Block());

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), block);
    }
}
