/* Plain stand-in for Minecraft's ItemStack, written for this project: one item. */
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }
}
