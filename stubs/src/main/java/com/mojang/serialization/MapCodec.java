/* Plain stand-in for DataFixerUpper's MapCodec, written for this project: names the particle type it serialises. */
package com.mojang.serialization;

public final class MapCodec<A> {
    private final Object type;

    public MapCodec(Object type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MapCodec[" + type + "]";
    }
}
