/*
 * Answers whether a block id counts as a member of one of the block-particle config lists, adding
 * compat blocks to those lists at lookup time. contains tries MushroomDotCompat.membership first,
 * then a three-way answer from GrapeSaplingParticles, then fixed burnt azalea rules. After that it
 * uses the config list's own contents, adjusted by category. category identifies a list by
 * reference. Almost every result is masked by CoconutParticleRegistry.isCoconut, so coconut blocks
 * are kept out.
 */
package dev.elrevel;

import games.enchanted.blockplaceparticles.config.ConfigHandler;

import java.util.List;
import java.util.Set;

/** Runtime membership checks for the particle block lists. */
public final class RuntimeCompatRegistry {
    /** Modded leaf blocks that get tinted leaf particles. */
    private static final Set<String> LEAF_IDS = Set.of(
            // nomansland
            "nomansland:yellow_birch_leaves", "nomansland:autumnal_oak_leaves",
            "nomansland:pale_cherry_leaves", "nomansland:frosted_leaves",
            "nomansland:pine_leaves", "nomansland:maple_leaves", "nomansland:red_maple_leaves",
            "nomansland:walnut_leaves", "nomansland:willow_leaves",
            "nomansland:apple_fruit_leaves", "nomansland:pear_fruit_leaves",
            // natures_spirit
            "natures_spirit:part_pink_wisteria_leaves", "natures_spirit:yellow_aspen_leaves",
            "natures_spirit:saxaul_leaves", "natures_spirit:fir_leaves",
            "natures_spirit:part_white_wisteria_leaves", "natures_spirit:wisteria_leaves",
            "natures_spirit:part_purple_wisteria_leaves", "natures_spirit:cedar_leaves",
            "natures_spirit:pink_wisteria_leaves", "natures_spirit:blue_wisteria_leaves",
            "natures_spirit:olive_leaves", "natures_spirit:joshua_leaves",
            "natures_spirit:frosty_fir_leaves", "natures_spirit:orange_maple_leaves",
            "natures_spirit:white_wisteria_leaves", "natures_spirit:larch_leaves",
            "natures_spirit:mahogany_leaves", "natures_spirit:redwood_leaves",
            "natures_spirit:purple_wisteria_leaves", "natures_spirit:aspen_leaves",
            "natures_spirit:red_maple_leaves", "natures_spirit:cypress_leaves",
            "natures_spirit:coconut_leaves", "natures_spirit:willow_leaves",
            "natures_spirit:sugi_leaves", "natures_spirit:yellow_maple_leaves",
            "natures_spirit:palo_verde_leaves", "natures_spirit:frosty_redwood_leaves",
            "natures_spirit:part_blue_wisteria_leaves", "natures_spirit:ghaf_leaves",
            // biomesoplenty
            "biomesoplenty:null_leaves", "biomesoplenty:origin_leaves", "biomesoplenty:flowering_oak_leaves",
            "biomesoplenty:cypress_leaves", "biomesoplenty:snowblossom_leaves", "biomesoplenty:rainbow_birch_leaves",
            "biomesoplenty:fir_leaves", "biomesoplenty:pine_leaves", "biomesoplenty:red_maple_leaves",
            "biomesoplenty:orange_maple_leaves", "biomesoplenty:yellow_maple_leaves", "biomesoplenty:redwood_leaves",
            "biomesoplenty:mahogany_leaves", "biomesoplenty:jacaranda_leaves", "biomesoplenty:palm_leaves",
            "biomesoplenty:willow_leaves", "biomesoplenty:dead_leaves", "biomesoplenty:magic_leaves",
            "biomesoplenty:umbran_leaves", "biomesoplenty:hellbark_leaves", "biomesoplenty:empyreal_leaves",
            "biomesoplenty:bramble_leaves",
            // regions_unexplored
            "regions_unexplored:alpha_leaves", "regions_unexplored:apple_oak_leaves",
            "regions_unexplored:ashen_leaves", "regions_unexplored:bamboo_leaves",
            "regions_unexplored:bamboo_log_leaves", "regions_unexplored:baobab_leaves",
            "regions_unexplored:blackwood_leaves", "regions_unexplored:blue_magnolia_leaves",
            "regions_unexplored:brimwood_leaves", "regions_unexplored:cypress_leaves",
            "regions_unexplored:dead_pine_leaves", "regions_unexplored:dead_leaves",
            "regions_unexplored:enchanted_birch_leaves", "regions_unexplored:eucalyptus_leaves",
            "regions_unexplored:flowering_leaves", "regions_unexplored:golden_larch_leaves",
            "regions_unexplored:joshua_leaves", "regions_unexplored:kapok_leaves",
            "regions_unexplored:larch_leaves", "regions_unexplored:magnolia_leaves",
            "regions_unexplored:maple_leaves", "regions_unexplored:orange_maple_leaves",
            "regions_unexplored:palm_leaves", "regions_unexplored:pine_leaves",
            "regions_unexplored:pink_magnolia_leaves", "regions_unexplored:red_maple_leaves",
            "regions_unexplored:redwood_leaves", "regions_unexplored:silver_birch_leaves",
            "regions_unexplored:small_oak_leaves", "regions_unexplored:socotra_leaves",
            "regions_unexplored:white_magnolia_leaves", "regions_unexplored:willow_leaves",
            "regions_unexplored:sky_wisteria_leaves", "regions_unexplored:lavender_wisteria_leaves",
            "regions_unexplored:salmon_wisteria_leaves", "regions_unexplored:wisteria_leaves",
            // windswept
            "windswept:holly_leaves", "windswept:chestnut_leaves", "windswept:pine_leaves",
            "windswept:flowering_acacia_leaves",
            // spawn
            "spawn:date_leaves", "spawn:dangling_date_leaves");

    /**
     * Only static members, so the class is never instantiated.
     */
    private RuntimeCompatRegistry() {
    }

    /** List membership that adds the compat blocks to the config lists and always excludes coconuts. */
    public static boolean contains(List<?> list, Object id) {
        // A true answer here returns at once and skips the coconut mask. A false answer falls
        // through to the other rules.
        if (MushroomDotCompat.membership(list, id)) {
            return true;
        }
        // A null answer means no opinion. A non-null answer is final apart from the coconut mask.
        Boolean membership = GrapeSaplingParticles.membership(list, id);
        if (membership != null) {
            return membership & !CoconutParticleRegistry.isCoconut(id);
        }
        // Burnt azalea is never a tinted leaf, whatever the config says, because false combined
        // with & is always false.
        if (list == ConfigHandler.tintedLeaves_Blocks && id != null
                && "burnt:burnt_azalea".equals(id.toString())) {
            return false & !CoconutParticleRegistry.isCoconut(id);
        }
        // Burnt azalea always counts as an azalea leaf block unless it is a coconut.
        if (list == ConfigHandler.azaleaLeaf_Blocks && id != null
                && "burnt:burnt_azalea".equals(id.toString())) {
            return true & !CoconutParticleRegistry.isCoconut(id);
        }
        // Computed first because category 0 and the switch default fall back on it.
        boolean inRegistry = list.contains(id);
        final int category = category(list);
        // Unknown lists and null ids get plain membership. Category 0 also covers a list with
        // equal contents but a different reference, since category compares by identity.
        if (category == 0 || id == null) {
            return inRegistry & !CoconutParticleRegistry.isCoconut(id);
        }
        // All remaining checks compare the id's string form, such as "nomansland:maple_leaves".
        final String blockId = id.toString();
        // forcedVisual codes pair with lists: 1 with grass blades, 2 with heavy grass blades and 3
        // with moss clumps. A match forces true. A code meant for another list does not exclude
        // the block; it just falls through, so forcedVisual 2 queried against the grass list
        // continues to the normal checks.
        if (category == 2) {
            final int forced = BurntIntegratedMappings.forcedVisual(blockId);
            if (forced == 1) return true & !CoconutParticleRegistry.isCoconut(id);
        } else if (category == 3) {
            final int forced = BurntIntegratedMappings.forcedVisual(blockId);
            if (forced == 2) return true & !CoconutParticleRegistry.isCoconut(id);
        } else if (category == 4) {
            final int forced = BurntIntegratedMappings.forcedVisual(blockId);
            if (forced == 3) return true & !CoconutParticleRegistry.isCoconut(id);
        }
        // Blocks forced to vanilla visuals or reclassified lose the config list's own answer, so
        // listing them in the config alone has no effect.
        if (FloraMappings.forceVanillaBlockIds().contains(blockId)
                || FloraMappings.reclassifiedIds().contains(blockId)) {
            // Only the config list's own entry is dropped; the compat additions below still apply.
            inRegistry = false;
        }
        final boolean compatValue;
        // Each category ORs a compat id set onto the config answer, and tinted leaves also accept
        // LEAF_IDS. For example, natures_spirit:fir_leaves missing from the tinted-leaf config
        // still returns true through LEAF_IDS.
        switch (category) {
            case 1 -> compatValue = inRegistry || LEAF_IDS.contains(blockId)
                    || FloraMappings.tintedLeafRegistrationIds().contains(blockId);
            case 2 -> compatValue = inRegistry || FloraMappings.grassAdditionIds().contains(blockId);
            case 3 -> compatValue = inRegistry || FloraMappings.largeStickIds().contains(blockId)
                    || FloraMappings.heavyGrassAdditionIds().contains(blockId);
            case 4 -> compatValue = inRegistry || FloraMappings.mossClumpIds().contains(blockId);
            case 5 -> compatValue = inRegistry || FloraMappings.dustAdditionIds().contains(blockId);
            default -> compatValue = inRegistry;
        }
        // The coconut mask is applied last so that no compat set can add a coconut block.
        return compatValue & !CoconutParticleRegistry.isCoconut(id);
    }

    /**
     * Lists are compared with ==, so only the exact list objects held by ConfigHandler get
     * categories 1–5. Any other list gives 0.
     */
    private static int category(List<?> list) {
        if (list == ConfigHandler.tintedLeaves_Blocks) return 1;
        if (list == ConfigHandler.grassBlade_Blocks) return 2;
        if (list == ConfigHandler.heavyGrassBlade_Blocks) return 3;
        if (list == ConfigHandler.mossClump_Blocks) return 4;
        if (list == ConfigHandler.dust_Blocks) return 5;
        return 0;
    }

}
