// Stand-in for the game's test launcher: runs the mod's JUnit tests inside Boot's loader, so the mixins apply.
package standin.boot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;

public class TestSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Boot.loader(Side.SERVER));
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in host could not boot", e);
        }
    }
}
