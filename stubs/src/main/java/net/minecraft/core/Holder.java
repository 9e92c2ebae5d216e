/* Plain stand-in for Minecraft's Holder, written for this project: a registry entry and its key. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** The entry a registry handed out when the value was registered. */
    final class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;

        void bind(ResourceKey<T> key) {
            this.key = key;
        }

        /** Throws, as the game does, when the value was never registered. */
        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value");
            return key;
        }
    }
}
