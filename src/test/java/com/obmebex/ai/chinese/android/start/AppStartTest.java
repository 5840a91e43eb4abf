package com.obmebex.ai.chinese.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.download2.GameContext;

/**
 * The start as a user meets it: the launcher activity the manifest names (the user agreement) in the Application
 * it names, "agree", the game activity, libGDX frames through the GL stand-in, the splash as the first game shown,
 * then the home screen, whose start box opens the course map; a screenshot of the home screen (the plugin the
 * app registers) is shared as a content URI of the app's provider, which another app can read.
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

    @Test
    public void homeScreenshotIsSharedAsAContentUriOfTheApp() throws Exception {
        AppRun.startToHome();
        Activity activity = ((GdxAndroidApplication) Gdx.app).getActivity();
        GameContext.screenshotPlugin.shareScreenshot();
        AtomicReference<Intent> chooser = new AtomicReference<>();
        AppRun.runUntil(() -> {
            chooser.set(shadowOf(activity).getNextStartedActivity());
            return chooser.get() != null;
        });
        Uri image = ((Intent) chooser.get().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // a receiving app reads it through the app's provider: no file:// path into private storage
        assertEquals("content", image.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            byte[] head = new byte[4];
            in.read(head);
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }
}
