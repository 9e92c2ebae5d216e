/* Boots the stand-in host, with the mod and its mixins, before JUnit loads any test class. */
package dev.elrevel;

import net.neoforged.fml.loading.FMLLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        FMLLoader.load("visuality");
    }
}
