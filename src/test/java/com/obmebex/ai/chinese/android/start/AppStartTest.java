package com.obmebex.ai.chinese.android.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.ai.chinese.android.R;
import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.UserAgreementActivity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;

/**
 * The start as a user meets it: the launcher activity the manifest names (the user agreement) in the Application
 * it names, "agree", the game activity, libGDX frames through the GL stand-in, the splash as the first game shown,
 * then the home screen, whose start box opens the course map. Each game the launcher shows is printed.
 *
 * Run alone: mvn -Dtest=AppStartTest test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class AppStartTest {
    private final List<String> shown = new ArrayList<>();
    private GL10 gl;

    @Test
    public void launcherActivityReachesHomeAndCourseMap() {
        // the device's media player: each sound lasts 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.agree).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(AiChineseActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(AiChineseActivity.class, next).setup();
        // servers: the stand-ins on this machine
        EnvironmentConfig.setEnvironment("local");
        startSurface();

        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiSplashGame, 60000);
        assertEquals(UiSplashGame.getInstance().getName(), shown.get(0));

        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiHomeGame, 60000);

        // a tap inside the start box (bb1 of scene_transition, around the middle of the screen) opens the course map
        tap(MotionEvent.ACTION_DOWN);
        tap(MotionEvent.ACTION_UP);
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiCourseGame, 60000);
    }

    private void startSurface() {
        gl = GlSurface.start();
    }

    private void tap(int action) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 600, 400, 0));
        runUntil(() -> true, 0);
    }

    /** Draws frames and runs the main looper until the condition holds, printing each game the launcher shows. */
    private void runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        while (true) {
            graphics.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            record(GameContext.game.getCurrentGame());
            for (Object popup : GameContext.game.getPopupGames()) record((JadeGame) popup);
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached; games shown: " + shown);
            SystemClock.sleep(16);
        }
    }

    private void record(JadeGame game) {
        if (game != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(game.getName()))) {
            shown.add(game.getName());
            System.out.println("[start] game shown: " + game.getName() + " (" + game.getClass().getName() + ")");
        }
    }
}
