/* Plain stand-in for Minecraft's Item, written for this project. */
package net.minecraft.world.item;

public class Item {
}
