/*
 * Callers bracket each break with begin and end; in between, shouldForceLeafVisibility and
 * adjustBreakMultiplier read the flags that begin set. The count and flags live in a per-thread
 * State, so each thread counts separately.
 */
package dev.elrevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Limits leaf-break particles when many leaf blocks break within the same client world tick.
 *
 * <p>Only leaf-like states are counted. Once more than 4 leaf breaks happen in one tick, the
 * break multiplier of each further leaf break in that tick is capped at 2.</p>
 */
public final class BulkLeafParticleLimiter {
    /** Leaf-break callbacks up to this count keep the original behavior. */
    private static final int FULL_DENSITY_LEAVES_PER_TICK = 4;

    private static final ThreadLocal<State> STATE = ThreadLocal.withInitial(State::new);

    private BulkLeafParticleLimiter(){}

    /** Updates the per-tick leaf-break count and the flags for the current break. */
    public static void begin(ClientLevel level, BlockState state){
        State s = STATE.get();
        // The flags are cleared before the early return, so a non-leaf or null-argument break
        // never inherits the previous break's flags.
        s.limitCurrent = false;
        s.leafCurrent = false;
        if (level == null || state == null || !looksLikeLeaves(state)) return;

        long time = level.getGameTime();
        // A new game tick resets the count; the initial Long.MIN_VALUE makes the first call reset
        // too.
        if (s.gameTime != time) { s.gameTime = time; s.leafBreaks = 0; }
        s.leafCurrent = true;
        s.leafBreaks++;
        // Example: the fifth leaf break in one tick makes leafBreaks 5, which exceeds 4, so a
        // multiplier of 8 becomes 2.
        s.limitCurrent = s.leafBreaks > FULL_DENSITY_LEAVES_PER_TICK;
    }

    /** True when the current break is a leaf break. */
    public static boolean shouldForceLeafVisibility(){
        return STATE.get().leafCurrent;
    }

    /**
     * Caps the multiplier at 2 for leaf breaks over the per-tick limit. Values {@code <= 0} are
     * returned unchanged.
     */
    public static int adjustBreakMultiplier(int multiplier){
        if (!STATE.get().limitCurrent) return multiplier;
        if (multiplier <= 0) return multiplier;
        return Math.min(multiplier, 2);
    }

    /** Clears the flags of the current break. */
    public static void end(){
        State s = STATE.get();
        s.limitCurrent = false;
        s.leafCurrent = false;
    }

    private static boolean looksLikeLeaves(BlockState state){
        // Leaf detection rests only on the description id ending in _leaves.
        String name = state.getBlock().getDescriptionId();
        return name != null && name.endsWith("_leaves");
    }

    private static final class State {
        long gameTime = Long.MIN_VALUE;
        int leafBreaks;
        boolean limitCurrent;
        boolean leafCurrent;
    }
}
