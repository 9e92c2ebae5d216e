/*
 * Restores a set of managed block ids in the particle config's block lists to the occurrences
 * found in the matching default lists, and saves the config when anything changed. The config
 * class and FloraMappings are reached only by name through reflection. Any missing class, field or
 * method therefore makes the clean step report no change instead of throwing. The managed ids are
 * the built-in leaf set plus whatever the listed FloraMappings methods return. apply always
 * finishes with the coconut strip.
 */
package dev.elrevel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class LeafCompatRegistry {
    private static final String CONFIG = "games.enchanted.blockplaceparticles.config.ConfigHandler";
    private static final String MAPPINGS = "dev.elrevel.FloraMappings";

    /**
     * FIELDS and DEFAULT_FIELDS are paired by index: each live list is compared with the default
     * list at the same position. The two arrays must keep the same length and order.
     */
    private static final String[] FIELDS = {
            "tintedLeaves_Blocks", "grassBlade_Blocks", "heavyGrassBlade_Blocks",
            "mossClump_Blocks", "dust_Blocks"};
    private static final String[] DEFAULT_FIELDS = {
            "tintedLeaves_Blocks_DEFAULT", "grassBlade_Blocks_DEFAULT",
            "heavyGrassBlade_Blocks_DEFAULT", "mossClump_Blocks_DEFAULT", "dust_Blocks_DEFAULT"};
    /**
     * Each name is invoked as a public static no-argument method on FloraMappings; results that
     * are not collections are ignored.
     */
    private static final String[] MAPPING_METHODS = {
            "forceVanillaBlockIds", "reclassifiedIds", "tintedLeafRegistrationIds",
            "grassAdditionIds", "largeStickIds", "heavyGrassAdditionIds",
            "mossClumpIds", "dustAdditionIds"};

    /**
     * Leaf ids managed even when no mapping method lists them.
     */
    private static final Set<String> LEAF_IDS = Set.of(
            "nomansland:yellow_birch_leaves", "nomansland:autumnal_oak_leaves",
            "nomansland:pale_cherry_leaves", "nomansland:frosted_leaves",
            "nomansland:pine_leaves", "nomansland:maple_leaves", "nomansland:red_maple_leaves",
            "nomansland:walnut_leaves", "nomansland:willow_leaves",
            "nomansland:apple_fruit_leaves", "nomansland:pear_fruit_leaves",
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
            "biomesoplenty:null_leaves", "biomesoplenty:origin_leaves",
            "biomesoplenty:flowering_oak_leaves", "biomesoplenty:cypress_leaves",
            "biomesoplenty:snowblossom_leaves", "biomesoplenty:rainbow_birch_leaves",
            "biomesoplenty:fir_leaves", "biomesoplenty:pine_leaves",
            "biomesoplenty:red_maple_leaves", "biomesoplenty:orange_maple_leaves",
            "biomesoplenty:yellow_maple_leaves", "biomesoplenty:redwood_leaves",
            "biomesoplenty:mahogany_leaves", "biomesoplenty:jacaranda_leaves",
            "biomesoplenty:palm_leaves", "biomesoplenty:willow_leaves",
            "biomesoplenty:dead_leaves", "biomesoplenty:magic_leaves",
            "biomesoplenty:umbran_leaves", "biomesoplenty:hellbark_leaves",
            "biomesoplenty:empyreal_leaves", "biomesoplenty:bramble_leaves",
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
            "windswept:holly_leaves", "windswept:chestnut_leaves", "windswept:pine_leaves",
            "windswept:flowering_acacia_leaves", "spawn:date_leaves",
            "spawn:dangling_date_leaves"
    );

    private LeafCompatRegistry() {
    }

    /**
     * A failed save is swallowed. The coconut strip runs whether or not the clean changed
     * anything.
     */
    public static void apply() {
        try {
            if (cleanInMemory()) {
                Class.forName(CONFIG).getMethod("save").invoke(null);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        CoconutParticleRegistry.stripCoconutRegistration();
    }

    /// Resets every managed id in the config lists to the occurrences found in
    /// the matching default list; returns whether any list was changed.
    public static boolean cleanInMemory() {
        // Each list is worked on as a copy and written back only if some id changed, so untouched
        // fields keep their original list objects.
        try {
            Class<?> config = Class.forName(CONFIG);
            Set<String> ids = managedIds();
            boolean changed = false;
            for (int i = 0; i < FIELDS.length; i++) {
                Field field = config.getField(FIELDS[i]);
                Field defaultField = config.getField(DEFAULT_FIELDS[i]);
                Object value = field.get(null);
                Object defaults = defaultField.get(null);
                // A field whose value or default is not a List is skipped instead of treated as an
                // error.
                if (!(value instanceof List<?> list) || !(defaults instanceof List<?> defaultList)) continue;
                ArrayList<Object> cleaned = new ArrayList<>(list);
                boolean listChanged = false;
                for (String id : ids) {
                    int current = countId(cleaned, id);
                    int stock = countId(defaultList, id);
                    // An id whose count already matches the default stays where it is.
                    if (current == stock) continue;
                    // For example, if the live list holds an id twice and the default once, both
                    // copies are removed and the one default entry is appended at the end. If the
                    // default holds none, the id is simply removed.
                    cleaned.removeIf(entry -> id.equals(String.valueOf(entry)));
                    if (stock > 0) {
                        for (Object entry : defaultList) {
                            // The default list's own entry objects are re-added, not their
                            // strings, so the restored entries keep the default list's element
                            // type.
                            if (id.equals(String.valueOf(entry))) cleaned.add(entry);
                        }
                    }
                    listChanged = true;
                }
                if (listChanged) {
                    field.set(null, cleaned);
                    changed = true;
                }
            }
            return changed;
        } catch (ReflectiveOperationException ignored) {
            // Any reflective failure reports false, so apply then skips saving.
            return false;
        }
    }

    private static Set<String> managedIds() throws ReflectiveOperationException {
        // The LinkedHashSet drops duplicates between the fixed set and the mapping results, and
        // keeps insertion order, so ids are processed in a stable order.
        LinkedHashSet<String> ids = new LinkedHashSet<>(LEAF_IDS);
        Class<?> mappings = Class.forName(MAPPINGS);
        for (String method : MAPPING_METHODS) {
            Object result = mappings.getMethod(method).invoke(null);
            if (!(result instanceof Collection<?> values)) continue;
            // Null values are dropped; everything else is managed by its toString form.
            for (Object value : values) if (value != null) ids.add(value.toString());
        }
        return ids;
    }

    private static int countId(Collection<?> list, String id) {
        int count = 0;
        // Entries match by String.valueOf, so entries of any type compare by their string form,
        // and a null entry counts as "null".
        for (Object entry : list) if (id.equals(String.valueOf(entry))) count++;
        return count;
    }
}
