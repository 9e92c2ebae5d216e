/* Plain stand-in for Minecraft's RegistryFriendlyByteBuf, written for this project: only named in codec types. */
package net.minecraft.network;

public final class RegistryFriendlyByteBuf {
    private RegistryFriendlyByteBuf() {
    }
}
