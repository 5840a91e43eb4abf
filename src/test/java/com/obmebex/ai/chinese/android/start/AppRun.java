package com.obmebex.ai.chinese.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.ai.chinese.android.R;
import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.UserAgreementActivity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;
import app.download2.TaskPlugin;
import app.launch.GameState;
import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * The app started the way a user starts it, for tests (Robolectric, qualifiers w1200dp-h800dp-land-mdpi): the launcher
 * activity, "agree", the game activity, servers set to this machine, libGDX frames through the GL stand-in; then the
 * frame loop, taps on the screen and touches on entities that the tests drive it with.
 */
public final class AppRun {
    /**
     * The most frames a wait draws before it fails: 200,000 frames, 53 minutes of the game's time. A finish game played
     * until its bar fills takes up to 122,000 (book 54), most waits a few hundred.
     */
    private static final int WAIT_FRAMES = 200000;
    public static GL10 gl;
    private static Tasks tasks;
    /** The name of each game the launcher has shown, current or popup, in the order first shown. */
    public static final List<String> shown = new ArrayList<>();

    private AppRun() {
    }

    /** Starts the app from its launcher activity and returns once the home screen shows, its servers set to this machine. */
    public static void startToHome() {
        startToHome("local");
    }

    /** The same, with the hosts of the given environment, or those the build set where it is null. */
    public static void startToHome(String environment) {
        GameContext.game = null; // the launcher of an earlier test in this JVM is not this app's
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // each sound lasts 100 ms
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.agree).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(AiChineseActivity.class.getName())) throw new AssertionError("agree started " + next);
        Robolectric.buildActivity(AiChineseActivity.class, next).setup();
        GameContext.taskPlugin = tasks = new Tasks(GameContext.taskPlugin);
        if (environment != null) EnvironmentConfig.setEnvironment(environment);
        gl = GlSurface.start();
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiHomeGame);
    }

    /** From the home screen, a tap on its start box (the middle of the screen) opens the course map. */
    public static UiCourseGame toCourseMap() {
        tapScreen(600, 400);
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiCourseGame && !GameContext.game.isTransitioning()
                && GameContext.game.getCurrentGame().getWorld().isWorldStarted());
        return UiCourseGame.getInstance();
    }

    /** Opens a book's menu over the course map, as the course does for a book that may be read, with the book in the given state. */
    public static UiModeGame openMenu(String book, String status) {
        GameState.dataStore.saveStatus(book, status);
        UiModeGame menu = UiModeGame.getInstance();
        menu.setArguments(new String[] {book});
        Gdx.app.postRunnable(() -> GameContext.game.addPopupGame(menu));
        runUntil(() -> shows(menu) && menu.getWorld().isWorldStarted() && menu.getWorld().getEntity("button").isEnabled());
        return menu;
    }

    public static boolean shows(JadeGame<?, ?> game) {
        return GameContext.game.getCurrentGame() == game || GameContext.game.getPopupGames().contains(game);
    }

    /** A touch down and up at a point of the screen (pixels from the top left), through the game view. */
    public static void tapScreen(int x, int y) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    /** A tap on the screen where an entity of a world is drawn, through the input processor. */
    public static void tap(GameWorld world, String name) {
        tap(world, world.findEntityByName(name));
    }

    /** A tap on the screen where a button of a world's overlay layer is drawn: the one, without a name, that the world holds in the field {@code owner.name}. */
    public static void tap(GameWorld world, Class<?> owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        Entity button = (Entity) f.get(world);
        tapAt(world.getLayerCamera().project(new Vector3(button.getCenterX(), button.getCenterY(), 0)));
    }

    /** A tap on the screen where an entity of a world's content is drawn, through the input processor. */
    public static void tap(GameWorld world, Entity button) {
        tapAt(world, button.getCenterX(), button.getCenterY());
    }

    /** A tap on the screen where a point of a world's content is drawn, through the input processor. */
    public static void tapAt(GameWorld world, float x, float y) {
        tapAt(world.getViewport().project(new Vector3(x, y, 0)));
    }

    private static void tapAt(Vector3 screen) {
        int x = (int) screen.x, y = Gdx.graphics.getHeight() - (int) screen.y;
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        frames(1);
    }

    /** A touch down and up on an entity's own touch handlers, at a point of its world. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void touch(Entity e, float x, float y) {
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_DOWN, x, y, 0, 0);
        frames(1);
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, TouchManager.TOUCH_UP, x, y, 0, 0);
        frames(1);
    }

    /** A field of an object, declared in its class or a superclass, whatever its access. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The centre of a named bounding box of a skeleton, in its world. */
    public static float[] boxCentre(SpineAnimationEntity anim, String box) {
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

    /**
     * Draws frames and runs the main looper. Each frame is 16 ms of the game's time however long the machine takes to
     * draw it: the graphics' frame time reads Robolectric's clock (its package is instrumented), which moves only here.
     */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            tasks.awaitIdle();
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(16);
        }
    }

    /** Draws frames and runs the main looper until the condition holds, for at most WAIT_FRAMES frames, noting each game shown. */
    public static void runUntil(BooleanSupplier done) {
        for (int n = 0; !done.getAsBoolean(); n++) {
            if (n == WAIT_FRAMES) {
                throw new AssertionError("not reached in " + n + " frames; shown: " + shown + ", now " + GameContext.game.getCurrentGame() + " " + GameContext.game.getPopupGames());
            }
            frames(1);
            record(GameContext.game.getCurrentGame());
            for (Object popup : GameContext.game.getPopupGames()) record((JadeGame<?, ?>) popup);
        }
    }

    /**
     * The app's task plugin, through which the games set up their worlds and load their assets on other threads, with
     * those tasks counted: each frame first waits for the tasks begun before it, so that a frame does the same work on a
     * slow machine as on a fast one. Workers that run as long as the app (submit) are not waited for.
     */
    private static final class Tasks implements TaskPlugin {
        private final TaskPlugin app;
        private int running;

        Tasks(TaskPlugin app) {
            this.app = app;
        }

        @Override
        public void post(Runnable task) {
            app.post(task);
        }

        @Override
        public synchronized void runAsync(Runnable task) {
            running++;
            app.runAsync(() -> {
                try {
                    task.run();
                } finally {
                    synchronized (this) {
                        running--;
                        notifyAll();
                    }
                }
            });
        }

        @Override
        public Future<?> submit(Runnable task) {
            return app.submit(task);
        }

        @Override
        public boolean isMainThread() {
            return app.isMainThread();
        }

        @Override
        public void setMainThread(Thread thread) {
            app.setMainThread(thread);
        }

        synchronized void awaitIdle() {
            try {
                while (running > 0) wait();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void record(JadeGame<?, ?> game) {
        if (game != null && !shown.contains(game.getName())) shown.add(game.getName());
    }
}
