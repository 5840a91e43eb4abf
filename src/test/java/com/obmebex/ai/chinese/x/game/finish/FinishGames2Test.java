package com.obmebex.ai.chinese.x.game.finish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.ai.chinese.android.R;
import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.UserAgreementActivity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;
import app.launch.GameState;
import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * C7, books 31-60: from the book menu (state "finish") the finish box opens the book's finish game by class name;
 * it plays through its own rules to its end, then the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames2Test {
    private GL10 gl;

    /** Book 49: tap the branch with the asked character five times; a wrong branch first costs a power. */
    @Test
    public void book49MonkeyReachesTheBanana() {
        JadeWorld<?, ?> world = openFinish("book49").getWorld();
        Entity monkey = world.getEntity("monkey");
        for (int round = 0; round < 5; round++) {
            boolean miss = round == 0;
            List<Entity> branches = waitFor(world, e -> !e.getTouchListeners().isEmpty() && e.getData(ViewState.VALUE) != null, 2);
            Entity pick = branches.get(0).getData(ViewState.VALUE).equals(monkey.getData(ViewState.VALUE)) == miss ? branches.get(1) : branches.get(0);
            touch(pick, pick.getX(), pick.getY());
            if (miss) {
                Entity right = waitFor(world, e -> !e.getTouchListeners().isEmpty() && e.getData(ViewState.VALUE) != null, 1).get(0);
                assertEquals((Object) monkey.getData(ViewState.VALUE), right.getData(ViewState.VALUE));
                touch(right, right.getX(), right.getY());
            }
        }
        finished("book49");
    }

    /** Book 31: a wrong card then the right one on the camera; the clock counts answering time only and ends the game. */
    public void book31PhotosUntilTheClockEnds() {
        JadeWorld<?, ?> world = openFinish("book31").getWorld();
        for (boolean right : new boolean[] {false, true}) {
            Entity card = waitFor(world, e -> e.getData(ViewState.FLAG) instanceof Boolean && !e.getTouchListeners().isEmpty(), 3)
                    .stream().filter(e -> e.getData(ViewState.FLAG).equals(right)).findFirst().get();
            touch(card, card.getX(), card.getY());
        }
        finished("book31");
    }

    private List<Entity> waitFor(JadeWorld<?, ?> world, Predicate<Entity> which, int count) {
        runUntil(() -> world.findEntities(which::test).size() == count);
        return world.findEntities(which::test);
    }

    private void finished(String book) {
        runUntil(() -> GameContext.game.getPopupGames().contains(UiDialogGamefinishGame.getInstance()));
        assertEquals("family", GameState.dataStore.getStatus(book));
    }

    /** Starts the app to the course map, opens the book menu over it as the course does, and taps its finish box. */
    private JadeGame<?, ?> openFinish(String book) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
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
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiHomeGame);
        View view = graphics.getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 600, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 600, 400, 0));
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiCourseGame && !GameContext.game.isTransitioning());
        GameState.dataStore.saveStatus(book, "finish");
        JadeGame<?, ?> menu = UiModeGame.getInstance();
        menu.setArguments(new String[] {book});
        Gdx.app.postRunnable(() -> GameContext.game.addPopupGame(menu));
        runUntil(() -> GameContext.game.getPopupGames().contains(menu) && menu.getWorld().isWorldStarted()
                && menu.getWorld().getEntity("button").isEnabled());
        SpineAnimationEntity button = (SpineAnimationEntity) menu.getWorld().getEntity("button");
        float[] at = boxCentre(button, "bb_finish");
        touch(button, at[0], at[1]);
        String name = "com.obmebex.ai.chinese.x.game." + book + ".finish.B" + book.substring(1) + "FinishGame";
        runUntil(() -> GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getClass().getName().equals(name)
                && GameContext.game.getCurrentGame().getWorld().isWorldStarted() && !GameContext.game.isTransitioning());
        return GameContext.game.getCurrentGame();
    }

    private static float[] boxCentre(SpineAnimationEntity anim, String box) {
        anim.refreshBoundary();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update((Skeleton) anim.getDrawable(), true);
        FloatArray p = null;
        for (int i = 0; i < bounds.getBoundingBoxes().size; i++) {
            if (bounds.getBoundingBoxes().get(i).getName().equals(box)) p = bounds.getPolygons().get(i);
        }
        float x = 0, y = 0;
        for (int i = 0; i < p.size; i += 2) {
            x += p.get(i) * 2 / p.size;
            y += p.get(i + 1) * 2 / p.size;
        }
        return new float[] {x, y};
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void touch(Entity e, float x, float y) {
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_DOWN, x, y, 0, 0);
        frames(1);
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_UP, x, y, 0, 0);
        frames(1);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(16);
        }
    }

    private void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            frames(1);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; shown: " + GameContext.game.getCurrentGame() + " " + GameContext.game.getPopupGames());
            }
        }
    }
}
