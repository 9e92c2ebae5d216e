/*
 * Passes a burnt:burnt_azalea state, position and mode from mark to a later take on the same
 * thread. take returns null when nothing matching was marked, and each mark is returned at most
 * once.
 */
package dev.elrevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-thread carrier of a pending {@code burnt:burnt_azalea} state, position and mode.
 *
 * <p>{@link #take()} consumes the mark on read.
 */
public final class BurntAzaleaTintContext {
    public static final class Pending {
        public final BlockState state;
        public final BlockPos pos;
        public final int mode;

        private Pending(BlockState state, BlockPos pos, int mode) {
            this.state = state;
            this.pos = pos;
            this.mode = mode;
        }
    }

    private static final ThreadLocal<Pending> PENDING = new ThreadLocal<>();

    private BurntAzaleaTintContext() {}

    public static void mark(BlockState state, BlockPos pos, int mode) {
        PENDING.remove(); // clear any previous mark
        // Only this id is stored; for any other or null state, take returns null.
        if (state != null && "burnt:burnt_azalea".equals(FloraMappings.id(state))) {
            PENDING.set(new Pending(state, pos, mode));
        }
    }

    public static Pending take() {
        Pending pending = PENDING.get();
        PENDING.remove();
        return pending;
    }
}
