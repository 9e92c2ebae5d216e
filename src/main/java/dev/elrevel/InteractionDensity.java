/*
 * Keeps, per thread, the kind of block involved in the current interaction, and rescales requested
 * particle counts from it. beginPlace, beginBreak or begin sets the context, adjust and
 * adjustBreak read it, and end resets it. An empty context leaves counts unchanged.
 */
package dev.elrevel;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Thread-local interaction context that scales particle counts: tangle roots
 * double their count (capped at 12), kelp breaks are reduced to about two
 * thirds, realm bone breaks are halved and realm bone placement emits none.
 */
public final class InteractionDensity {
    /**
     * Holds "", "tangle", "kelp", "bone_break" or "bone_place", as set by the begin methods.
     */
    private static final ThreadLocal<String> TANGLE_ROOTS = ThreadLocal.withInitial(() -> "");

    private InteractionDensity() {
    }

    public static void begin(BlockState state) {
        if (state != null) {
            String id = FloraMappings.id(state);
            if ("spelunkery:tangle_roots".equals(id)) {
                TANGLE_ROOTS.set("tangle");
                return;
            }
            if ("minecraft:kelp".equals(id) || "minecraft:kelp_plant".equals(id)) {
                TANGLE_ROOTS.set("kelp");
                return;
            }
        }
        TANGLE_ROOTS.set("");
    }

    public static int adjust(int requested) {
        if (TANGLE_ROOTS.get().equals("bone_place")) return 0;
        if ("tangle".equals(TANGLE_ROOTS.get()) && requested > 0) {
            // For example, 4 becomes 8, and 7 becomes 12 because of the cap; zero or negative
            // requests pass through unchanged.
            return Math.min(12, requested * 2);
        }
        return requested;
    }

    public static void end() {
        TANGLE_ROOTS.set("");
    }
    public static int adjustBreak(int requested) {
        // Halves and rounds up: 5 becomes 3, and 1 stays 1.
        if (TANGLE_ROOTS.get().equals("bone_break")) return (requested + 1) / 2;
        requested = adjust(requested);
        if ("kelp".equals(TANGLE_ROOTS.get()) && requested > 0) {
            // Two thirds rounded up, never below one: 3 becomes 2, 4 becomes 3, and 1 stays 1.
            return Math.max((requested * 2 + 2) / 3, 1);
        }
        return requested;
    }

    public static void beginBreak(BlockState state) {
        begin(state);
        // The realm bone context replaces whatever begin set.
        if (state != null && MushroomDotCompat.isRealmBone(FloraMappings.id(state))) {
            TANGLE_ROOTS.set("bone_break");
        }
    }

    public static void beginPlace(BlockState state) {
        begin(state);
        if (state != null && MushroomDotCompat.isRealmBone(FloraMappings.id(state))) {
            TANGLE_ROOTS.set("bone_place");
        }
    }

    /**
     * Reports the bone context as 1 for break, 2 for place and 0 otherwise.
     */
    public static int boneContext() {
        if ("bone_break".equals(TANGLE_ROOTS.get())) return 1;
        if ("bone_place".equals(TANGLE_ROOTS.get())) return 2;
        return 0;
    }
}
