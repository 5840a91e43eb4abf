package com.obmebex.ai.chinese.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start as a user meets it: the launcher activity the manifest names (the user agreement) in the Application
 * it names, "agree", the game activity, libGDX frames through the GL stand-in, the splash as the first game shown,
 * then the home screen, whose start box opens the course map.
 *
 * Run alone: mvn -Dtest=AppStartTest test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class AppStartTest {

    @Test
    public void launcherActivityReachesHomeAndCourseMap() {
        AppRun.startToHome();
        // the local servers' bucket too, not the one the launcher's release setting left
        assertTrue(EnvironmentConfig.ossBucketUrl.startsWith("http://127.0.0.1:"));
        assertEquals(UiSplashGame.getInstance().getName(), AppRun.shown.get(0));
        // a tap inside the start box (bb1 of scene_transition, around the middle of the screen) opens the course map
        AppRun.toCourseMap();
    }
}
