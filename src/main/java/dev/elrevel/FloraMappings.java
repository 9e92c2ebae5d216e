/*
 * Sorts blocks into fixed categories by turning a BlockState into a namespace:path id and testing
 * it against id sets that are built once, when the class initializes. The ...Ids() accessors hand
 * out each category. Most of them widen the static set at call time with FloraPaletteMappings
 * entries, then pass it through BurntIntegratedMappings, EnderscapeCompat or WebElreVel.
 * The is...() predicates test a state against the static sets, a palette set or one literal id.
 * Every predicate goes through id(), so its parsing rules decide what can match. The static block
 * must keep its written order, because TINTED_LEAF_REGISTRATION is merged from sets filled earlier
 * in that block.
 */
package dev.elrevel;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Every set here is unmodifiable: literal sets come from Set.of and derived ones from merge.
 * Accessors can therefore return them without copying, and any add or remove a caller tries throws
 * UnsupportedOperationException.
 */
public final class FloraMappings {
   /**
    * Not final because the static block assigns it twice: first the literal list, then that list
    * merged with four more ids. Only the static block writes it, so it stays fixed once class
    * initialization ends.
    */
   private static Set<String> FLOWER_PETAL;
   /**
    * Overlaps sets that have their own predicates: the snowbelles, the tassel, mycelium sprouts,
    * rose vines and the winter dragon reeds all appear here too. A state can therefore be grass
    * and one of those special cases at once.
    */
   private static final Set<String> GRASS_ADDITIONS;
   /**
    * heavyGrassAdditionIds drops the summer dragon reeds from a copy of this set. That id is
    * listed here but is returned by the accessor only if a later stage adds it back.
    */
   private static final Set<String> HEAVY_GRASS_ADDITIONS;
   /**
    * isGenericLeafVegetation reads this set directly, and it is one of the four inputs to
    * TINTED_LEAF_REGISTRATION.
    */
   private static final Set<String> GENERIC_LEAF_VEGETATION;
   /**
    * Holds both block and carpet ids. isMossClump reads it directly, and mossClumpIds copies and
    * widens it.
    */
   private static final Set<String> MOSS_CLUMP;
   /**
    * Exported only through dustAdditionIds; no predicate in this class tests it.
    */
   private static final Set<String> DUST_ADDITIONS;
   /**
    * isLargeStick tests only this set, while largeStickIds returns it after
    * BurntIntegratedMappings.mergeLargeStick, so the predicate and the accessor can disagree.
    */
   private static final Set<String> LARGE_STICK;
   /**
    * Consulted only after SaplingLeafCompat.isConiferLeaf returns false. Entries need not end in
    * _leaves, as the spruce sapling shows.
    */
   private static final Set<String> PINE_LEAF;
   /**
    * Every entry also appears in GRASS_ADDITIONS.
    */
   private static final Set<String> MIXED_FLOWER_VINES;
   /**
    * Never listed literally: it is the union of FLOWER_PETAL, GENERIC_LEAF_VEGETATION,
    * MIXED_BLOCK_PETAL and WREATHS, built after all four hold their values.
    */
   private static final Set<String> TINTED_LEAF_REGISTRATION;
   /**
    * Exported through forceVanillaBlockIds together with palette entries. It shares the bramble id
    * with RECLASSIFIED.
    */
   private static final Set<String> FORCE_VANILLA_BLOCK;
   /**
    * Overlaps GRASS_ADDITIONS (all sixteen snowbelles, the steppe and desert shrubs, the elephant
    * ear, the mycotoxic daisy and the winter dragon reeds) and FORCE_VANILLA_BLOCK (the bramble).
    * Being listed here does not take an id out of those sets.
    */
   private static final Set<String> RECLASSIFIED;
   /**
    * These field initializers sit above the static block and run before it, so WREATHS,
    * MIXED_BLOCK_PETAL and SNOWBELLES already hold their values when TINTED_LEAF_REGISTRATION is
    * merged. Each of the four seasonal wreath predicates matches exactly one of these ids.
    */
   private static final Set<String> WREATHS = Set.of("windswept:cherry_wreath", "windswept:holly_wreath", "windswept:pinecone_wreath", "windswept:vine_wreath");
   /**
    * A single id: isMixedBlockPetal tests it, and it feeds TINTED_LEAF_REGISTRATION.
    */
   private static final Set<String> MIXED_BLOCK_PETAL = Set.of("regions_unexplored:dusktrap");
   /**
    * The same sixteen ids are listed one by one in GRASS_ADDITIONS and in RECLASSIFIED; this set
    * is read only by isSnowbelle.
    */
   private static final Set<String> SNOWBELLES = Set.of(
      "regions_unexplored:black_snowbelle",
      "regions_unexplored:blue_snowbelle",
      "regions_unexplored:brown_snowbelle",
      "regions_unexplored:cyan_snowbelle",
      "regions_unexplored:gray_snowbelle",
      "regions_unexplored:green_snowbelle",
      "regions_unexplored:light_blue_snowbelle",
      "regions_unexplored:light_gray_snowbelle",
      "regions_unexplored:lime_snowbelle",
      "regions_unexplored:magenta_snowbelle",
      "regions_unexplored:orange_snowbelle",
      "regions_unexplored:pink_snowbelle",
      "regions_unexplored:purple_snowbelle",
      "regions_unexplored:red_snowbelle",
      "regions_unexplored:white_snowbelle",
      "regions_unexplored:yellow_snowbelle"
   );

   /**
    * Private and empty so no instance can be made; callers use only the static members.
    */
   private FloraMappings() {
   }

   /**
    * Builds the union in a HashSet and returns it through Set.copyOf, which gives an unmodifiable
    * set. Unlike Set.of, it accepts overlapping inputs: merging {a,b} with {b,c} yields {a,b,c}.
    * Neither argument is changed. A null element in either input makes Set.copyOf throw
    * NullPointerException.
    */
   private static Set<String> merge(Set<String> left, Set<String> right) {
      HashSet<String> merged = new HashSet<>(left);
      merged.addAll(right);
      return Set.copyOf(merged);
   }

   /**
    * Returns the stored set itself. It does not include FloraPaletteMappings.flowers(), which
    * isFlowerPetal also checks.
    */
   public static Set<String> flowerPetalIds() {
      return FLOWER_PETAL;
   }

   /**
    * Nothing is cached; each call reruns the whole chain. First the static ids and the palette
    * tinted leaves are merged, then BurntIntegratedMappings.mergeLeaves is applied, then the sweet
    * berry bush id is added, and EnderscapeCompat.leaves runs last. The vanilla bush is therefore
    * part of what the final stage receives, but not of what mergeLeaves receives.
    */
   public static Set<String> tintedLeafRegistrationIds() {
      return EnderscapeCompat.leaves(merge(BurntIntegratedMappings.mergeLeaves(merge(TINTED_LEAF_REGISTRATION, FloraPaletteMappings.tintedLeaf())), Set.of("minecraft:sweet_berry_bush")));
   }

   /**
    * Same layering for grass: the static ids, the palette grass and the two kelp ids are merged
    * before BurntIntegratedMappings.mergeGrass sees them, and EnderscapeCompat.grass is applied to
    * its result.
    */
   public static Set<String> grassAdditionIds() {
      return EnderscapeCompat.grass(BurntIntegratedMappings.mergeGrass(merge(merge(GRASS_ADDITIONS, FloraPaletteMappings.grass()), Set.of("minecraft:kelp", "minecraft:kelp_plant"))));
   }

   public static Set<String> heavyGrassAdditionIds() {
      // Copied into a HashSet because HEAVY_GRASS_ADDITIONS is unmodifiable and remove would throw
      // on it.
      HashSet<String> heavy = new HashSet<>(HEAVY_GRASS_ADDITIONS);
      // Removed before the palette ids are added, so the id comes back if
      // FloraPaletteMappings.heavyGrass() contains it. isWinterDragonReeds matches this id
      // alongside the winter reeds.
      heavy.remove("spawn:summer_dragon_reeds");
      heavy.addAll(FloraPaletteMappings.heavyGrass());
      // Set.copyOf freezes the mutable copy before the chain runs:
      // BurntIntegratedMappings.mergeHeavy, then EnderscapeCompat.heavy, with
      // WebElreVel.registerWebs applied last to that result.
      return WebElreVel.registerWebs(EnderscapeCompat.heavy(BurntIntegratedMappings.mergeHeavy(Set.copyOf(heavy))));
   }

   public static Set<String> genericLeafVegetationIds() {
      // No integration stage here, only the static set plus the palette generic leaves; each call
      // builds a new merged set.
      return merge(GENERIC_LEAF_VEGETATION, FloraPaletteMappings.genericLeaf());
   }

   public static Set<String> mossClumpIds() {
      // Same copy-then-add pattern as the heavy set, with no removal. The frozen copy goes to
      // BurntIntegratedMappings.mergeMoss and then to EnderscapeCompat.moss.
      HashSet<String> moss = new HashSet<>(MOSS_CLUMP);
      moss.addAll(FloraPaletteMappings.moss());
      return EnderscapeCompat.moss(BurntIntegratedMappings.mergeMoss(Set.copyOf(moss)));
   }

   public static Set<String> dustAdditionIds() {
      // No palette ids are merged for dust; BurntIntegratedMappings.mergeDust is the only stage
      // applied.
      return BurntIntegratedMappings.mergeDust(DUST_ADDITIONS);
   }

   public static Set<String> largeStickIds() {
      // As with dust, the only stage applied is BurntIntegratedMappings.mergeLargeStick.
      return BurntIntegratedMappings.mergeLargeStick(LARGE_STICK);
   }

   public static Set<String> forceVanillaBlockIds() {
      // A plain union with the palette force-vanilla ids; no integration stage runs.
      return merge(FORCE_VANILLA_BLOCK, FloraPaletteMappings.forceVanilla());
   }

   public static Set<String> reclassifiedIds() {
      // A plain union with the palette reclassified ids; no integration stage runs.
      return merge(RECLASSIFIED, FloraPaletteMappings.reclassified());
   }

   public static boolean isFlowerPetal(BlockState state) {
      // Derives the id once and reuses it for both lookups.
      String id = id(state);
      // A palette flower counts as a petal here even though flowerPetalIds leaves it out.
      return flowerPetalIds().contains(id) || FloraPaletteMappings.flowers().contains(id);
   }

   public static boolean isGenericLeafVegetation(BlockState state) {
      String id = id(state);
      // Reads the static field rather than genericLeafVegetationIds(), so no merged set is built
      // per call. The two lookups together give the same answer as a lookup in that union.
      return GENERIC_LEAF_VEGETATION.contains(id) || FloraPaletteMappings.genericLeaf().contains(id);
   }

   public static boolean isMossClump(BlockState state) {
      String id = id(state);
      // Only static and palette moss ids match. Ids that appear in mossClumpIds only after its
      // mergeMoss or EnderscapeCompat.moss stages do not match here.
      return MOSS_CLUMP.contains(id) || FloraPaletteMappings.moss().contains(id);
   }

   public static boolean isLargeStick(BlockState state) {
      return LARGE_STICK.contains(id(state));
   }

   public static boolean isPineLeaf(BlockState state) {
      // The SaplingLeafCompat check short-circuits, and PINE_LEAF is read only when it returns
      // false.
      if (SaplingLeafCompat.isConiferLeaf(state)) {
         return true;
      }
      return PINE_LEAF.contains(id(state));
   }

   public static boolean isRoseVine(BlockState state) {
      // Single-id checks like this one put the literal on the left, so the equals call cannot
      // throw on a null id.
      return "nomansland:rose_vines".equals(id(state));
   }

   public static boolean isMixedFlowerVine(BlockState state) {
      // Every id matched here is also in GRASS_ADDITIONS, so a wisteria vine state is both grass
      // and a mixed flower vine.
      return MIXED_FLOWER_VINES.contains(id(state));
   }

   public static boolean isMyceliumSprouts(BlockState state) {
      // This id is also in GRASS_ADDITIONS, so the predicate picks one member out of the grass
      // set.
      return "nomansland:mycelium_sprouts".equals(id(state));
   }

   public static boolean isTassel(BlockState state) {
      // Also a GRASS_ADDITIONS member, like mycelium sprouts and rose vines.
      return "regions_unexplored:tassel".equals(id(state));
   }

   public static boolean isMixedBlockPetal(BlockState state) {
      return MIXED_BLOCK_PETAL.contains(id(state));
   }

   public static boolean isWreath(BlockState state) {
      // Matches any of the four ids. Each seasonal predicate below matches one of them, so exactly
      // one seasonal predicate is true whenever this one is.
      return WREATHS.contains(id(state));
   }

   public static boolean isSpringWreath(BlockState state) {
      return "windswept:cherry_wreath".equals(id(state));
   }

   public static boolean isWinterWreath(BlockState state) {
      return "windswept:holly_wreath".equals(id(state));
   }

   public static boolean isAutumnWreath(BlockState state) {
      return "windswept:pinecone_wreath".equals(id(state));
   }

   public static boolean isSummerWreath(BlockState state) {
      return "windswept:vine_wreath".equals(id(state));
   }

   public static boolean isNightshadeOrBouquet(BlockState state) {
      // Both ids are also in FLOWER_PETAL, so such a state passes isFlowerPetal too.
      String id = id(state);
      return "windswept:nightshade".equals(id) || "windswept:nightshade_bouquet".equals(id);
   }

   public static boolean isSnowbelle(BlockState state) {
      // All sixteen ids are also grass additions and reclassified ids.
      return SNOWBELLES.contains(id(state));
   }

   public static boolean isWinterDragonReeds(BlockState state) {
      // Matches two ids, the winter and the summer reeds. The summer id is the one
      // heavyGrassAdditionIds removes from its copy; the winter id is in GRASS_ADDITIONS and
      // RECLASSIFIED.
      String id = id(state);
      return "spawn:winter_dragon_reeds".equals(id) || "spawn:summer_dragon_reeds".equals(id);
   }

   public static boolean useDirectGrassTint(BlockState state) {
      // Passes only the derived id on; the whole decision is made by
      // FloraPaletteMappings.useDirectTint.
      return FloraPaletteMappings.useDirectTint(id(state));
   }

   public static boolean isBirchStyleLeaf(BlockState state) {
      String id = id(state);
      // Neither id is in FLOWER_PETAL and both end in _leaves, so isActualLeaf also returns true
      // for both.
      return "spawn:date_leaves".equals(id) || "spawn:dangling_date_leaves".equals(id);
   }

   public static boolean isActualLeaf(BlockState state) {
      String id = id(state);
      // && binds tighter than ||, so this reads as (ends in _leaves and is not a petal) or is
      // birch. For example, minecraft:oak_leaves passes the first part. minecraft:birch_leaves is
      // in FLOWER_PETAL, so the first part fails and the explicit birch check returns true. An id
      // without the suffix, such as minecraft:vine, gives false. The exclusion checks FLOWER_PETAL
      // only, not the palette flowers.
      return id.endsWith("_leaves") && !FLOWER_PETAL.contains(id) || "minecraft:birch_leaves".equals(id);
   }

   /**
    * Builds the id from the block's description key rather than a registry lookup. Every result,
    * fallback or parsed, passes through CoconutParticleRegistry.hideCoconut before it is returned.
    */
   public static String id(BlockState state) {
      // A null state or a null block takes the fallback branch instead of throwing.
      if (state == null || state.getBlock() == null) {
         return CoconutParticleRegistry.hideCoconut("");
      } else {
         String descriptionId = state.getBlock().getDescriptionId();
         // Only keys that start with block. are parsed; any other key, or null, takes the
         // fallback.
         if (descriptionId == null || !descriptionId.startsWith("block.")) {
            return CoconutParticleRegistry.hideCoconut("");
         } else {
            String path = descriptionId.substring("block.".length());
            // Only the first dot separates namespace from path. For example,
            // block.minecraft.oak_leaves gives minecraft:oak_leaves, while block.a.b.c gives
            // a:b.c, so any later dots stay in the path.
            int separator = path.indexOf('.');
            // separator is -1 when there is no dot and 0 when the remainder starts with one. Both
            // cases take the fallback, since no namespace can be taken.
            return separator <= 0
               ? CoconutParticleRegistry.hideCoconut("")
               : CoconutParticleRegistry.hideCoconut(path.substring(0, separator) + ":" + path.substring(separator + 1));
         }
      }
   }

   /**
    * Reverses the id format by splitting at the first colon, so minecraft:vine gives namespace
    * minecraft and path vine. The id must contain a colon: with none, indexOf returns -1 and
    * substring(0, -1) throws StringIndexOutOfBoundsException.
    */
   public static ResourceLocation location(String id) {
      int colon = id.indexOf(':');
      return ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
   }

   static {
      // Set.of throws IllegalArgumentException on a repeated element, which would abort class
      // initialization, so no literal list may repeat an id; overlap between different sets is
      // fine. The birch leaves entry here is what forces isActualLeaf to special-case birch.
      FLOWER_PETAL = Set.of(
         "biomesoplenty:blue_hydrangea",
         "biomesoplenty:burning_blossom",
         "biomesoplenty:clover",
         "biomesoplenty:endbloom",
         "biomesoplenty:glowflower",
         "biomesoplenty:goldenrod",
         "biomesoplenty:huge_clover_petal",
         "biomesoplenty:huge_lily_pad",
         "biomesoplenty:icy_iris",
         "biomesoplenty:lavender",
         "biomesoplenty:lumaloop",
         "biomesoplenty:orange_cosmos",
         "biomesoplenty:pink_daffodil",
         "biomesoplenty:pink_hibiscus",
         "biomesoplenty:rose",
         "biomesoplenty:tall_lavender",
         "biomesoplenty:tall_white_lavender",
         "biomesoplenty:violet",
         "biomesoplenty:waterlily",
         "biomesoplenty:white_lavender",
         "biomesoplenty:white_petals",
         "biomesoplenty:wildflower",
         "biomesoplenty:wilted_lily",
         "minecraft:allium",
         "minecraft:azure_bluet",
         "minecraft:birch_leaves",
         "minecraft:blue_orchid",
         "minecraft:cave_vines",
         "minecraft:cave_vines_plant",
         "minecraft:cornflower",
         "minecraft:dandelion",
         "minecraft:lilac",
         "minecraft:lily_of_the_valley",
         "minecraft:orange_tulip",
         "minecraft:oxeye_daisy",
         "minecraft:peony",
         "minecraft:pink_tulip",
         "minecraft:pitcher_plant",
         "minecraft:poppy",
         "minecraft:red_tulip",
         "minecraft:rose_bush",
         "minecraft:sunflower",
         "minecraft:torchflower",
         "minecraft:torchflower_crop",
         "minecraft:twisting_vines",
         "minecraft:twisting_vines_plant",
         "minecraft:weeping_vines",
         "minecraft:weeping_vines_plant",
         "minecraft:white_tulip",
         "minecraft:wither_rose",
         "natures_spirit:anemone",
         "natures_spirit:azolla",
         "natures_spirit:begonia",
         "natures_spirit:black_iris",
         "natures_spirit:bleeding_heart",
         "natures_spirit:blue_bulbs",
         "natures_spirit:blue_iris",
         "natures_spirit:bluebell",
         "natures_spirit:carnation",
         "natures_spirit:dwarf_blossoms",
         "natures_spirit:foxglove",
         "natures_spirit:gardenia",
         "natures_spirit:helvola",
         "natures_spirit:hibiscus",
         "natures_spirit:lavender",
         "natures_spirit:lotus_flower",
         "natures_spirit:marigold",
         "natures_spirit:protea",
         "natures_spirit:purple_heather",
         "natures_spirit:purple_wildflower",
         "natures_spirit:red_heather",
         "natures_spirit:ruby_blossoms",
         "natures_spirit:silverbush",
         "natures_spirit:snapdragon",
         "natures_spirit:tiger_lily",
         "natures_spirit:white_heather",
         "natures_spirit:yellow_wildflower",
         "nomansland:aconite",
         "nomansland:autumn_crocus",
         "nomansland:blue_flowerbed",
         "nomansland:blue_lupine",
         "nomansland:clover_patch",
         "nomansland:duckweed",
         "nomansland:ground_ivy",
         "nomansland:lavender_bush",
         "nomansland:pickleweed",
         "nomansland:pink_lupine",
         "nomansland:rafflesia",
         "nomansland:red_flowerbed",
         "nomansland:red_lupine",
         "nomansland:starflower",
         "nomansland:thistle",
         "nomansland:violet_flowerbed",
         "nomansland:water_mosaic",
         "nomansland:white_flowerbed",
         "nomansland:wild_mint",
         "nomansland:yellow_flowerbed",
         "nomansland:yellow_lupine",
         "regions_unexplored:alpha_dandelion",
         "regions_unexplored:alpha_rose",
         "regions_unexplored:aster",
         "regions_unexplored:bleeding_heart",
         "regions_unexplored:blue_lupine",
         "regions_unexplored:blue_magnolia_flowers",
         "regions_unexplored:cave_hyssop",
         "regions_unexplored:clover",
         "regions_unexplored:cobalt_earlight",
         "regions_unexplored:corpse_flower",
         "regions_unexplored:daisy",
         "regions_unexplored:day_lily",
         "regions_unexplored:dorcel",
         "regions_unexplored:duckweed",
         "regions_unexplored:felicia_daisy",
         "regions_unexplored:fireweed",
         "regions_unexplored:flowering_lily_pad",
         "regions_unexplored:flowering_shrub",
         "regions_unexplored:giant_lily_pad",
         "regions_unexplored:glistering_bloom",
         "regions_unexplored:hanging_earlight",
         "regions_unexplored:hibiscus",
         "regions_unexplored:hyacinth_bloom",
         "regions_unexplored:hyacinth_flowers",
         "regions_unexplored:hyssop",
         "regions_unexplored:mallow",
         "regions_unexplored:meadow_sage",
         "regions_unexplored:orange_coneflower",
         "regions_unexplored:pink_lupine",
         "regions_unexplored:pink_magnolia_flowers",
         "regions_unexplored:poppy_bush",
         "regions_unexplored:purple_coneflower",
         "regions_unexplored:purple_lupine",
         "regions_unexplored:red_lupine",
         "regions_unexplored:saguaro_cactus_flower",
         "regions_unexplored:salmon_poppy",
         "regions_unexplored:salmon_poppy_bush",
         "regions_unexplored:tall_cobalt_earlight",
         "regions_unexplored:tsubaki",
         "regions_unexplored:waratah",
         "regions_unexplored:white_magnolia_flowers",
         "regions_unexplored:white_trillium",
         "regions_unexplored:wilting_trillium",
         "regions_unexplored:yellow_lupine",
         "spawn:sunflower",
         "spawn:sunflower_plant",
         "spawn:tropical_wildflowers",
         "spawn:zombified_flower",
         "windswept:blue_rose",
         "windswept:blue_rose_bush",
         "windswept:bluebells",
         "windswept:brittlebush",
         "windswept:desert_lily",
         "windswept:foxglove",
         "windswept:larkspur",
         "windswept:lavender",
         "windswept:lions_tail",
         "windswept:lupine",
         "windswept:mimosa",
         "windswept:moss_campion",
         "windswept:nightshade",
         "windswept:nightshade_bouquet",
         "windswept:red_rose",
         "windswept:red_rose_bush",
         "windswept:snowdrop",
         "windswept:verbena",
         "windswept:white_rose",
         "windswept:white_rose_bush",
         "windswept:wild_ginger",
         "windswept:yellow_petals",
         "windswept:yellow_rose",
         "windswept:yellow_rose_bush"
      );
      // This second assignment replaces the field with the union. It must come before
      // TINTED_LEAF_REGISTRATION is built so the four extra ids reach that set, and it uses merge
      // because merge tolerates overlap with the list above.
      FLOWER_PETAL = merge(
         FLOWER_PETAL,
         Set.of(
            "bountifulfares:chamomile_flowers",
            "bountifulfares:honeysuckle",
            "bountifulfares:violet_bellflower",
            "bountifulfares:prismarine_blossom"
         )
      );
      // Includes the ids that isTassel, isMyceliumSprouts, isRoseVine, isSnowbelle and
      // isMixedFlowerVine pick out, plus the winter dragon reeds.
      GRASS_ADDITIONS = Set.of(
         "biomesoplenty:barley",
         "biomesoplenty:dead_grass",
         "biomesoplenty:desert_grass",
         "biomesoplenty:dune_grass",
         "biomesoplenty:enderphyte",
         "biomesoplenty:high_grass",
         "biomesoplenty:high_grass_plant",
         "biomesoplenty:lumaloop_plant",
         "biomesoplenty:null_plant",
         "biomesoplenty:origin_grass_block",
         "biomesoplenty:sprout",
         "biomesoplenty:watergrass",
         "biomesoplenty:willow_vine",
         "minecraft:dead_bush",
         "minecraft:fern",
         "minecraft:glow_lichen",
         "minecraft:large_fern",
         "minecraft:vine",
         "natures_spirit:beach_grass",
         "natures_spirit:blue_wisteria_vines",
         "natures_spirit:blue_wisteria_vines_plant",
         "natures_spirit:coconut_sprout",
         "natures_spirit:desert_turnip_stem",
         "natures_spirit:flaxen_fern",
         "natures_spirit:frigid_grass",
         "natures_spirit:green_bitter_sprouts",
         "natures_spirit:lush_fern",
         "natures_spirit:melic_grass",
         "natures_spirit:oat_grass",
         "natures_spirit:pink_wisteria_vines",
         "natures_spirit:pink_wisteria_vines_plant",
         "natures_spirit:purple_bitter_sprouts",
         "natures_spirit:purple_wisteria_vines",
         "natures_spirit:purple_wisteria_vines_plant",
         "natures_spirit:red_bitter_sprouts",
         "natures_spirit:scorched_grass",
         "natures_spirit:sedge_grass",
         "natures_spirit:white_wisteria_vines",
         "natures_spirit:white_wisteria_vines_plant",
         "natures_spirit:willow_vines",
         "natures_spirit:willow_vines_plant",
         "nomansland:beard_moss",
         "nomansland:beard_moss_plant",
         "nomansland:cattail",
         "nomansland:cave_orchid",
         "nomansland:cave_weeds",
         "nomansland:cut_sugar_cane",
         "nomansland:dried_grass",
         "nomansland:fiddlehead",
         "nomansland:frosted_grass",
         "nomansland:grass_sprouts",
         "nomansland:mycelium_sprouts",
         "nomansland:oat_grass",
         "nomansland:reeds",
         "nomansland:rose_vines",
         "nomansland:short_beachgrass",
         "nomansland:tall_beachgrass",
         "regions_unexplored:alpha_grass_block",
         "regions_unexplored:argillite_grass_block",
         "regions_unexplored:ashen_grass",
         "regions_unexplored:barley",
         "regions_unexplored:black_snowbelle",
         "regions_unexplored:bladed_grass",
         "regions_unexplored:blue_snowbelle",
         "regions_unexplored:brimsprout",
         "regions_unexplored:brimsprout_nylium",
         "regions_unexplored:brown_snowbelle",
         "regions_unexplored:chalk_grass_block",
         "regions_unexplored:cobalt_roots",
         "regions_unexplored:cyan_snowbelle",
         "regions_unexplored:dead_steppe_shrub",
         "regions_unexplored:deepslate_grass_block",
         "regions_unexplored:elephant_ear",
         "regions_unexplored:frozen_grass",
         "regions_unexplored:glistering_fern",
         "regions_unexplored:glistering_ivy",
         "regions_unexplored:glistering_ivy_plant",
         "regions_unexplored:glistering_sprout",
         "regions_unexplored:grass_placement",
         "regions_unexplored:grass_sprouts",
         "regions_unexplored:gray_snowbelle",
         "regions_unexplored:green_snowbelle",
         "regions_unexplored:kapok_vines",
         "regions_unexplored:kapok_vines_plant",
         "regions_unexplored:lavender_wisteria_vines",
         "regions_unexplored:light_blue_snowbelle",
         "regions_unexplored:light_gray_snowbelle",
         "regions_unexplored:lime_snowbelle",
         "regions_unexplored:magenta_snowbelle",
         "regions_unexplored:medium_grass",
         "regions_unexplored:mycotoxic_daisy",
         "regions_unexplored:mycotoxic_grass",
         "regions_unexplored:orange_snowbelle",
         "regions_unexplored:peat_grass_block",
         "regions_unexplored:pink_snowbelle",
         "regions_unexplored:prismoss_sprout",
         "regions_unexplored:purple_snowbelle",
         "regions_unexplored:red_snowbelle",
         "regions_unexplored:salmon_wisteria_vines",
         "regions_unexplored:sandy_grass",
         "regions_unexplored:silt_grass_block",
         "regions_unexplored:sky_wisteria_vines",
         "regions_unexplored:small_desert_shrub",
         "regions_unexplored:steppe_grass",
         "regions_unexplored:steppe_shrub",
         "regions_unexplored:stone_grass_block",
         "regions_unexplored:tassel",
         "regions_unexplored:white_snowbelle",
         "regions_unexplored:windswept_grass",
         "regions_unexplored:yellow_snowbelle",
         "spawn:broad_grass",
         "spawn:red_algae",
         "spawn:winter_dragon_reeds",
         "spawn:short_windswept_grass",
         "spawn:trimmed_seagrass",
         "spelunkery:tangle_roots",
         "windswept:gelisol_grass",
         "windswept:ginger",
         "windswept:sandy_sprouts",
         "windswept:snowy_sprouts"
      );
      // Holds the fall, spring and summer dragon reeds; the winter reeds are in GRASS_ADDITIONS
      // instead. The summer id is filtered out when heavyGrassAdditionIds reads the set, not left
      // out of this list.
      HEAVY_GRASS_ADDITIONS = Set.of(
         "biomesoplenty:cattail",
         "biomesoplenty:reed",
         "biomesoplenty:sea_oats",
         "biomesoplenty:spanish_moss",
         "biomesoplenty:spanish_moss_plant",
         "natures_spirit:cattail",
         "natures_spirit:large_flaxen_fern",
         "natures_spirit:large_lush_fern",
         "natures_spirit:lotus_stem",
         "natures_spirit:tall_beach_grass",
         "natures_spirit:tall_frigid_grass",
         "natures_spirit:tall_melic_grass",
         "natures_spirit:tall_oat_grass",
         "natures_spirit:tall_scorched_grass",
         "natures_spirit:tall_sedge_grass",
         "nomansland:cut_vine",
         "regions_unexplored:bladed_tall_grass",
         "regions_unexplored:cattail",
         "regions_unexplored:hanging_earlight_plant",
         "regions_unexplored:joshua_beard",
         "regions_unexplored:palm_beard",
         "regions_unexplored:sandy_tall_grass",
         "regions_unexplored:spanish_moss",
         "regions_unexplored:spanish_moss_plant",
         "regions_unexplored:steppe_tall_grass",
         "regions_unexplored:tall_hyacinth_stock",
         "spawn:fall_dragon_reeds",
         "spawn:spring_dragon_reeds",
         "spawn:summer_dragon_reeds",
         "spawn:tall_windswept_grass"
      );
      // Also feeds TINTED_LEAF_REGISTRATION, so it must be assigned before that merge.
      GENERIC_LEAF_VEGETATION = Set.of(
         "biomesoplenty:bush",
         "biomesoplenty:orange_maple_leaf_pile",
         "biomesoplenty:red_maple_leaf_pile",
         "biomesoplenty:tundra_shrub",
         "biomesoplenty:yellow_maple_leaf_pile",
         "natures_spirit:green_bearberries",
         "natures_spirit:olive_branch",
         "natures_spirit:purple_bearberries",
         "natures_spirit:red_bearberries",
         "regions_unexplored:acacia_shrub",
         "regions_unexplored:ashen_shrub",
         "regions_unexplored:baobab_shrub",
         "regions_unexplored:birch_shrub",
         "regions_unexplored:blackwood_shrub",
         "regions_unexplored:blue_magnolia_shrub",
         "regions_unexplored:brimwood_shrub",
         "regions_unexplored:cherry_shrub",
         "regions_unexplored:cypress_shrub",
         "regions_unexplored:dark_oak_shrub",
         "regions_unexplored:dead_pine_shrub",
         "regions_unexplored:dead_shrub",
         "regions_unexplored:dropleaf",
         "regions_unexplored:dropleaf_plant",
         "regions_unexplored:enchanted_birch_leaf_litter",
         "regions_unexplored:eucalyptus_shrub",
         "regions_unexplored:golden_larch_shrub",
         "regions_unexplored:joshua_shrub",
         "regions_unexplored:jungle_shrub",
         "regions_unexplored:kapok_shrub",
         "regions_unexplored:larch_shrub",
         "regions_unexplored:lavender_wisteria_shrub",
         "regions_unexplored:magnolia_shrub",
         "regions_unexplored:mangrove_shrub",
         "regions_unexplored:maple_leaf_litter",
         "regions_unexplored:maple_shrub",
         "regions_unexplored:oak_shrub",
         "regions_unexplored:orange_maple_leaf_litter",
         "regions_unexplored:orange_maple_shrub",
         "regions_unexplored:palm_shrub",
         "regions_unexplored:pine_shrub",
         "regions_unexplored:pink_magnolia_shrub",
         "regions_unexplored:red_maple_leaf_litter",
         "regions_unexplored:red_maple_shrub",
         "regions_unexplored:redwood_shrub",
         "regions_unexplored:salmon_wisteria_shrub",
         "regions_unexplored:salmonberry_bush",
         "regions_unexplored:silver_birch_leaf_litter",
         "regions_unexplored:silver_birch_shrub",
         "regions_unexplored:sky_wisteria_shrub",
         "regions_unexplored:socotra_shrub",
         "regions_unexplored:spruce_shrub",
         "regions_unexplored:white_magnolia_shrub",
         "regions_unexplored:willow_shrub",
         "spawn:fallen_leaves",
         "kubejs:autumnal_oak_fallen_leaves",
         "kubejs:red_fallen_leaves",
         "kubejs:yellow_fallen_leaves",
         "windswept:chestnut_leaf_pile",
         "windswept:flowering_acacia_leaf_pile",
         "windswept:holly_leaf_pile",
         "windswept:pine_leaf_pile",
         "windswept:wild_berry_bush"
      );
      MOSS_CLUMP = Set.of(
         "biomesoplenty:glowing_moss_block",
         "biomesoplenty:glowing_moss_carpet",
         "natures_spirit:red_moss_block",
         "natures_spirit:red_moss_carpet",
         "regions_unexplored:mycotoxic_moss",
         "regions_unexplored:prismoss",
         "spawn:hazy_algae_block",
         "spawn:red_algae_block",
         "spawn:red_algae_carpet",
         "windswept:dry_moss_block",
         "windswept:dry_moss_carpet",
         "windswept:dry_mossy_sprouts",
         "windswept:mossy_sprouts"
      );
      DUST_ADDITIONS = Set.of(
         "nomansland:coarse_silt",
         "nomansland:gravel_path",
         "nomansland:red_sand_path",
         "nomansland:sand_path",
         "nomansland:silt",
         "nomansland:silt_path"
      );
      LARGE_STICK = Set.of("minecraft:sugar_cane", "minecraft:bamboo", "minecraft:mangrove_roots");
      // Membership makes isPineLeaf true. Most entries end in _leaves and none is in FLOWER_PETAL,
      // so isActualLeaf is true for them too; the spruce sapling is the exception.
      PINE_LEAF = Set.of(
         "minecraft:spruce_leaves",
         "minecraft:spruce_sapling",
         "nomansland:pine_leaves",
         "natures_spirit:fir_leaves",
         "natures_spirit:frosty_fir_leaves",
         "natures_spirit:larch_leaves",
         "natures_spirit:sugi_leaves",
         "natures_spirit:redwood_leaves",
         "natures_spirit:frosty_redwood_leaves",
         "biomesoplenty:fir_leaves",
         "biomesoplenty:pine_leaves",
         "biomesoplenty:redwood_leaves",
         "regions_unexplored:pine_leaves",
         "regions_unexplored:dead_pine_leaves",
         "regions_unexplored:larch_leaves",
         "regions_unexplored:golden_larch_leaves",
         "regions_unexplored:redwood_leaves",
         "regions_unexplored:joshua_leaves",
         "windswept:pine_leaves"
      );
      MIXED_FLOWER_VINES = Set.of(
         "natures_spirit:blue_wisteria_vines",
         "natures_spirit:blue_wisteria_vines_plant",
         "natures_spirit:pink_wisteria_vines",
         "natures_spirit:pink_wisteria_vines_plant",
         "natures_spirit:purple_wisteria_vines",
         "natures_spirit:purple_wisteria_vines_plant",
         "natures_spirit:white_wisteria_vines",
         "natures_spirit:white_wisteria_vines_plant",
         "regions_unexplored:lavender_wisteria_vines",
         "regions_unexplored:salmon_wisteria_vines",
         "regions_unexplored:sky_wisteria_vines"
      );
      // Runs after FLOWER_PETAL's second assignment and after GENERIC_LEAF_VEGETATION is set.
      // Moved above either, it would pass a null field to merge, and new HashSet or addAll would
      // throw NullPointerException during class initialization.
      TINTED_LEAF_REGISTRATION = merge(merge(merge(FLOWER_PETAL, GENERIC_LEAF_VEGETATION), MIXED_BLOCK_PETAL), WREATHS);
      // Read only by forceVanillaBlockIds. The bramble id is also listed in RECLASSIFIED.
      FORCE_VANILLA_BLOCK = Set.of(
         "biomesoplenty:blackstone_bulb",
         "biomesoplenty:bramble",
         "biomesoplenty:eyebulb",
         "biomesoplenty:glowshroom",
         "biomesoplenty:tiny_cactus",
         "biomesoplenty:toadstool",
         "minecraft:brown_mushroom",
         "minecraft:red_mushroom",
         "natures_spirit:aureate_succulent",
         "natures_spirit:aureate_wall_succulent",
         "natures_spirit:drowsy_succulent",
         "natures_spirit:drowsy_wall_succulent",
         "natures_spirit:foamy_succulent",
         "natures_spirit:foamy_wall_succulent",
         "natures_spirit:imperial_succulent",
         "natures_spirit:imperial_wall_succulent",
         "natures_spirit:ornate_succulent",
         "natures_spirit:ornate_wall_succulent",
         "natures_spirit:regal_succulent",
         "natures_spirit:regal_wall_succulent",
         "natures_spirit:sage_succulent",
         "natures_spirit:sage_wall_succulent",
         "natures_spirit:shiitake_mushroom",
         "natures_spirit:shiitake_mushroom_block",
         "nomansland:barrel_cactus",
         "nomansland:field_mushroom",
         "nomansland:field_mushroom_colony",
         "nomansland:shelf_mushroom",
         "nomansland:succulent",
         "regions_unexplored:barrel_cactus",
         "regions_unexplored:blue_bioshroom",
         "regions_unexplored:brown_wall_mushroom",
         "regions_unexplored:glister_bulb",
         "regions_unexplored:glister_spire",
         "regions_unexplored:green_bioshroom",
         "regions_unexplored:mycotoxic_mushrooms",
         "regions_unexplored:pink_bioshroom",
         "regions_unexplored:redstone_bud",
         "regions_unexplored:redstone_bulb",
         "regions_unexplored:saguaro_cactus",
         "regions_unexplored:saguaro_cactus_corner",
         "regions_unexplored:tall_blue_bioshroom",
         "regions_unexplored:tall_green_bioshroom",
         "regions_unexplored:tall_pink_bioshroom",
         "regions_unexplored:tall_yellow_bioshroom",
         "regions_unexplored:yellow_bioshroom",
         "regions_unexplored:yellow_wall_bioshroom",
         "spawn:big_sea_pickle"
      );
      // Read only through reclassifiedIds. The order of entries carries no meaning, because
      // iteration order over a Set.of set is unspecified.
      RECLASSIFIED = Set.of(
         "biomesoplenty:bramble",
         "spawn:winter_dragon_reeds",
         "regions_unexplored:dead_steppe_shrub",
         "regions_unexplored:steppe_shrub",
         "regions_unexplored:small_desert_shrub",
         "regions_unexplored:elephant_ear",
         "regions_unexplored:mycotoxic_daisy",
         "regions_unexplored:black_snowbelle",
         "regions_unexplored:blue_snowbelle",
         "regions_unexplored:brown_snowbelle",
         "regions_unexplored:cyan_snowbelle",
         "regions_unexplored:gray_snowbelle",
         "regions_unexplored:green_snowbelle",
         "regions_unexplored:light_blue_snowbelle",
         "regions_unexplored:light_gray_snowbelle",
         "regions_unexplored:lime_snowbelle",
         "regions_unexplored:magenta_snowbelle",
         "regions_unexplored:orange_snowbelle",
         "regions_unexplored:pink_snowbelle",
         "regions_unexplored:purple_snowbelle",
         "regions_unexplored:red_snowbelle",
         "regions_unexplored:white_snowbelle",
         "regions_unexplored:yellow_snowbelle"
      );
   }
}
