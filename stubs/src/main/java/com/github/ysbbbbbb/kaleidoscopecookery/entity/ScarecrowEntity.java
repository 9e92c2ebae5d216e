/* Plain stand-in for Kaleidoscope Cookery's scarecrow entity, written for this project: only its class name matters to the mod. */
package com.github.ysbbbbbb.kaleidoscopecookery.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ScarecrowEntity extends Entity {
    public ScarecrowEntity(Level level) {
        super(level, 1.8F);
    }
}
