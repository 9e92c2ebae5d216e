/* Plain stand-in for Minecraft's Level, written for this project: a server or client world with its random source. */
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public class Level {
    public final RandomSource random = RandomSource.create();
}
