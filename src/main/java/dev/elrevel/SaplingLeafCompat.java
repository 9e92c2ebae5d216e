/*
 * Redirects sapling particles to the leaf block they grow into, choosing a leaf particle type and
 * the block state it carries. leaf maps a sapling, or a conifer or holly leaf block, to a leaf
 * BlockState, or to null when none applies. override answers TINTED_LEAF whenever that mapping
 * succeeds, and visual uses the same mapping to build the particle option. conifer decides between
 * the pine leaf family and the generic leaf type using CONIFERS.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverride;
import games.enchanted.blockplaceparticles.particle_spawning.override.BlockParticleOverrides;

import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Sapling particles delegate to their matching leaf block while preserving leaf tinting. */
public final class SaplingLeafCompat {
    private SaplingLeafCompat() {
    }

    /**
     * Keys are the namespace plus the wood name with its _sapling or _leaves suffix removed.
     */
    private static final java.util.Set<String> CONIFERS = java.util.Set.of(
            "regions_unexplored:ashen", "biomesoplenty:umbran", "regions_unexplored:blackwood",
            "regions_unexplored:dead_pine", "regions_unexplored:joshua", "regions_unexplored:larch",
            "regions_unexplored:golden_larch", "regions_unexplored:redwood", "regions_unexplored:pine",
            "biomesoplenty:redwood", "biomesoplenty:pine", "windswept:pine", "biomesoplenty:cypress",
            "biomesoplenty:fir", "natures_spirit:cypress", "natures_spirit:larch",
            "natures_spirit:fir", "natures_spirit:redwood", "nomansland:pine");

    /**
     * Strips 8 characters for "_sapling" or 7 for "_leaves", so biomesoplenty:fir_sapling becomes
     * biomesoplenty:fir, which is a member. A path with any other ending is never a conifer.
     */
    private static boolean conifer(String namespace, String path) {
        final String base;
        if (path.endsWith("_sapling")) {
            base = path.substring(0, path.length() - 8);
        } else if (path.endsWith("_leaves")) {
            base = path.substring(0, path.length() - 7);
        } else {
            return false;
        }
        return CONIFERS.contains(namespace + ":" + base);
    }

    /** True for leaf blocks of a coniferous wood type. */
    public static boolean isConiferLeaf(BlockState state) {
        // A null state counts as non-conifer.
        if (state == null) return false;
        final ResourceLocation key = state.getBlock().builtInRegistryHolder().key().location();
        return key.getPath().endsWith("_leaves") && conifer(key.getNamespace(), key.getPath());
    }

    private static BlockState leaf(BlockState state) {
        final ResourceLocation key = state.getBlock().builtInRegistryHolder().key().location();
        final String namespace = key.getNamespace();
        final String path = key.getPath();
        // Potted variants never get leaf particles, even though their paths may end in _sapling.
        if (path.startsWith("potted_")) return null;
        // These fruit saplings are excluded outright, before any leaf lookup.
        if (namespace.equals("bountifulfares") && (path.equals("apple_sapling")
                || path.equals("plum_sapling") || path.equals("lemon_sapling")
                || path.equals("orange_sapling") || path.equals("golden_apple_sapling")
                || path.equals("hoary_apple_sapling"))) {
            return null;
        }
        // Conifer leaves and holly leaves map to themselves, so they get leaf particles even
        // though they are not saplings.
        if (conifer(namespace, path) && path.endsWith("_leaves")) return state;
        if (namespace.equals("windswept") && path.equals("holly_leaves")) return state;
        final String leafName;
        // Vanilla saplings whose names don't follow the _sapling pattern are mapped by hand.
        if (namespace.equals("minecraft") && path.equals("mangrove_propagule")) {
            leafName = "mangrove_leaves";
        } else if (namespace.equals("minecraft") && (path.equals("azalea") || path.equals("flowering_azalea"))) {
            leafName = path + "_leaves";
        } else if (path.endsWith("_sapling")) {
            // For example, nomansland:maple_sapling looks up nomansland:maple_leaves in the same
            // namespace.
            leafName = path.substring(0, path.length() - 8) + "_leaves";
        } else {
            return null;
        }
        // The bountifulfares palm sapling maps to its palm_frond block instead of palm_leaves.
        final String targetPath = namespace.equals("bountifulfares") && path.equals("palm_sapling") ? "palm_frond" : leafName;
        ResourceLocation leafId = ResourceLocation.fromNamespaceAndPath(namespace, targetPath);
        Block block = BuiltInRegistries.BLOCK.get(leafId);
        // The block registry answers air for an unknown id, so a sapling without a matching leaf
        // block gets no override.
        return block == Blocks.AIR ? null : block.defaultBlockState();
    }

    /**
     * This and visual both call leaf, so a block gets the override exactly when visual returns
     * non-null.
     */
    public static BlockParticleOverride override(BlockState state) {
        return leaf(state) == null ? null : BlockParticleOverrides.TINTED_LEAF;
    }

    public static ParticleOptions visual(BlockState state, ClientLevel level) {
        BlockState leafState = leaf(state);
        if (leafState == null) return null;
        // The particles carry different states: holly and conifer saplings carry their own state,
        // and every other block carries the leaf state found above.
        final ResourceLocation key = state.getBlock().builtInRegistryHolder().key().location();
        if (key.toString().equals("windswept:holly_sapling") || key.toString().equals("windswept:holly_leaves")) {
            // On average one holly particle in five is a SNOWBELLE_SPECK; the rest are generic
            // leaves.
            return level.random.nextInt(5) == 0
                    ? new BlockParticleOption(FloraParticleRegistry.SNOWBELLE_SPECK, state)
                    : new BlockParticleOption(FloraParticleRegistry.GENERIC_LEAF, state);
        }
        // Coniferous saplings use the pine leaf family with their own state.
        if (conifer(key.getNamespace(), key.getPath()) && key.getPath().endsWith("_sapling"))
            return new BlockParticleOption(FloraParticleRegistry.PINE_LEAF, state);
        // Coniferous leaves use the pine leaf family; broadleaf keeps generic.
        return new BlockParticleOption(
                conifer(key.getNamespace(), key.getPath())
                        ? FloraParticleRegistry.PINE_LEAF : FloraParticleRegistry.GENERIC_LEAF, leafState);
    }
}
