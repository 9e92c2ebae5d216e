/*
 * Returns a style-3 size override: 0.1125 for wild coffee, otherwise 0.16 when HerbalSpritePicker
 * has left its large-potato size flag set (reading clears it), otherwise base.
 */
package dev.elrevel.herbal;

import dev.elrevel.FloraColourSampler;

import net.minecraft.world.level.block.state.BlockState;

public final class HerbalParticleSize {
    private HerbalParticleSize() {}
    public static float size(BlockState state, int style, float base) {
        if (style == FloraColourSampler.STYLE_PETAL && "wild_coffee_plant".equals(HerbalCompat.id(state))) return 0.1125F;
        if (style == FloraColourSampler.STYLE_PETAL && HerbalSpritePicker.consumePotatoLargeSize()) return 0.16F;
        return base;
    }
}
