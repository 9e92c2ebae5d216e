/*
 * Receives the Burnt mod's fire-cause marker, a level event it sends for a position that fire is
 * consuming. consumeLevelEvent swallows the marker so the game does not handle it, and remembers
 * the position; isAuthoritative then tells the colour sampler that flora broken there burned. Only
 * the most recent positions are kept.
 */
package dev.elrevel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public final class BurntFireCauseClientBridge {
    /** The level event id of the marker. */
    public static final int FIRE_CAUSE_MARKER = 19001;
    private static final int KEPT = 64;
    private static final Set<BlockPos> marked = Collections.newSetFromMap(new LinkedHashMap<>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<BlockPos, Boolean> eldest) {
            return size() > KEPT;
        }
    });

    private BurntFireCauseClientBridge() {}

    /** True for the marker, which is then consumed; every other event is left to the game. */
    public static synchronized boolean consumeLevelEvent(int type, BlockPos pos) {
        if (type != FIRE_CAUSE_MARKER || pos == null) return false;
        marked.add(pos.immutable());
        return true;
    }

    public static synchronized boolean isAuthoritative(BlockPos pos) {
        return pos != null && marked.contains(pos);
    }
}
