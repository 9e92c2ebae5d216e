/* Plain stand-in for Minecraft's TextureAtlasSprite, written for this project: a named frame. */
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(String name) {
}
