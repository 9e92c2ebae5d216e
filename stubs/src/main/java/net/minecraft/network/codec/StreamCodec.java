/* Plain stand-in for Minecraft's StreamCodec, written for this project: names the particle type it serialises. */
package net.minecraft.network.codec;

public final class StreamCodec<B, V> {
    private final Object type;

    public StreamCodec(Object type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StreamCodec[" + type + "]";
    }
}
