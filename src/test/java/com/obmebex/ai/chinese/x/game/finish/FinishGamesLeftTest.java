package com.obmebex.ai.chinese.x.game.finish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;
import app.launch.GameState;
import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * Book 12 opened by the book menu's lookup (class name): in each of the ten rounds a tap on the house layer whose word
 * is right stacks it and starts the next round; after the tenth the game plays out and sends EVENT_FINISH.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesLeftTest {
    private GL10 gl;

    @Test
    public void book12BuildsTenLayers() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.buildActivity(AiChineseActivity.class, new Intent()).setup();
        EnvironmentConfig.setEnvironment("local");
        gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return r == String.class ? "OpenGL ES 2.0" : r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
        });
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.getView().layout(0, 0, 1200, 800);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 1200, 800);
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiSplashGame);

        AtomicBoolean ended = new AtomicBoolean();
        Gdx.app.postRunnable(() -> GameState.assets.openFinish("book12", game -> game.getWorld().addMessageListenerSafe((type, objects) -> {
            if (type.equals("EVENT_FINISH")) ended.set(true);
        })));
        runUntil(() -> GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getClass().getSimpleName().equals("Book12FinishGame")
                && GameContext.game.getCurrentGame().getWorld().isWorldStarted());
        JadeWorld world = (JadeWorld) GameContext.game.getCurrentGame().getWorld();
        for (int round = 0; round < 10; round++) {
            runUntil(() -> running(world).equals("AnswerTask"));
            SpriteEntity right = null;
            for (Entity e : world.getAllEntities()) {
                if (e instanceof SpriteEntity && Boolean.TRUE.equals(e.getData(ViewState.FLAG)) && e.getZOrder() == 70) right = (SpriteEntity) e;
            }
            tap(right);
            runUntil(() -> !running(world).equals("AnswerTask"));
        }
        runUntil(ended::get);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tap(Entity e) {
        float x = e.getX() + 10, y = e.getY() + 10;
        assertTrue(e.containsPoint(x, y));
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_DOWN, x, y, 0, 0);
        frame();
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_UP, x, y, 0, 0);
        frame();
    }

    private static String running(JadeWorld world) {
        for (Object s : world.getStages()) {
            if (((JadeStage) s).isStarted() && !((JadeStage) s).isFinished()) return s.getClass().getSimpleName();
        }
        return "";
    }

    private void frame() {
        ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(16);
    }

    private void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            frame();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; running: " + running((JadeWorld) GameContext.game.getCurrentGame().getWorld()));
            }
        }
    }
}
