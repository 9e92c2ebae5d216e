/*
 * Holds back the game's destroy effect for a block that fire turned into its burnt form, since
 * BurntCompat replays that break in charcoal. observeTransition remembers, for two client ticks,
 * each position where BurntCompat queues that replay; hold answers true for a destroy effect at a
 * remembered position, which cancels it. clientTick counts the remembered positions down, and a
 * null level clears them.
 */
package dev.elrevel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BurntDestroyEffectGate {
    /** Positions that just turned burnt, mapped to the ticks they are still held. */
    private static final Map<BlockPos, Integer> held = new HashMap<>();

    private BurntDestroyEffectGate() {}

    public static void observeTransition(ClientLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        if (level == null || pos == null || oldState == null || newState == null) return;
        if (BurntCompat.replayOverride(oldState, newState) != null) held.put(pos.immutable(), 2);
    }

    public static boolean hold(ClientLevel level, BlockPos pos, BlockState state) {
        return level != null && pos != null && held.containsKey(pos);
    }

    public static void clientTick(ClientLevel level) {
        if (level == null) {
            held.clear();
            return;
        }
        held.replaceAll((pos, ticks) -> ticks - 1);
        held.values().removeIf(ticks -> ticks <= 0);
    }
}
