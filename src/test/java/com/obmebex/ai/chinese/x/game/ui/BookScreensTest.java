package com.obmebex.ai.chinese.x.game.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.ai.chinese.android.R;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.UserAgreementActivity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;
import java.io.File;
import localhost.LocalServer;

import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;

/** Issue 6: the book menu's "read" box opens the book dialog, in the app started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookScreensTest {
    private GL10 gl;
    private LocalServer server;

    @Before
    public void startApp() throws Exception {
        server = new LocalServer(new File("stubs/localhost")).start();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.agree).performClick();
        Robolectric.buildActivity(AiChineseActivity.class, shadowOf(agreement).getNextStartedActivity()).setup();
        EnvironmentConfig.setEnvironment("local");
        gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return r == String.class ? "OpenGL ES 2.0" : r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
        });
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.getView().layout(0, 0, 1200, 800);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 1200, 800);
        runUntil(() -> shows(UiSplashGame.getInstance()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bookMenuReadBoxOpensTheBookDialog() {
        openCourse(); // the menu opens over the course map
        UiModeGame menu = UiModeGame.getInstance();
        menu.setArguments("book1");
        GameContext.game.addPopupGame(menu); // as the course map does for an open book
        runUntil(() -> shows(menu) && menu.getWorld().isWorldStarted() && menu.getWorld().findEntityByName("button").isEnabled() && menu.getWorld().isEnabled());
        SpineAnimationEntity button = menu.getWorld().findEntityByName("button");
        Vector3 box = boxCentre(button, "bb_start");
        touch(menu.getWorld(), box.x, box.y);
        runUntil(() -> shows(UiDialogBookmodeGame.getInstance()));
    }

    private static Vector3 boxCentre(SpineAnimationEntity e, String name) {
        com.esotericsoftware.spine.SkeletonBounds bounds = new com.esotericsoftware.spine.SkeletonBounds();
        bounds.update(e.getSkeleton(), true);
        for (int i = 0; i < bounds.getBoundingBoxes().size; i++) {
            if (bounds.getBoundingBoxes().get(i).getName().equals(name)) {
                float[] v = bounds.getPolygons().get(i).items;
                return new Vector3((v[0] + v[4]) / 2, (v[1] + v[5]) / 4 + Math.max(v[1], v[5]) / 2, 0); // above the centre: the menu sits on the screen's bottom edge
            }
        }
        throw new AssertionError(name);
    }

    private UiCourseGame openCourse() {
        UiCourseGame course = UiCourseGame.getInstance();
        GameLauncher.getInstance().prepareGame(course, null);
        runUntil(() -> {
            if (GameContext.game.getCurrentGame() != course && course.isPlayable() && !GameContext.game.isTransitioning()) {
                GameContext.game.startGame(course);
            }
            return GameContext.game.getCurrentGame() == course && course.getWorld().isInitialized() && course.getWorld().isWorldStarted()
                    && !GameContext.game.isTransitioning();
        });
        return course;
    }

    private void touch(GameWorld world, float wx, float wy) {
        Vector3 screen = world.getViewport().project(new Vector3(wx, wy, 0));
        int x = (int) screen.x, y = Gdx.graphics.getHeight() - (int) screen.y;
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl);
    }

    private static boolean shows(JadeGame<?, ?> game) {
        return GameContext.game.getCurrentGame() == game || GameContext.game.getPopupGames().contains(game);
    }

    private void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; shown: " + GameContext.game.getCurrentGame() + " " + GameContext.game.getPopupGames());
            }
            SystemClock.sleep(16);
        }
    }
}
