/*
 * Shared world base for these games. init creates the voice player. Each touch is converted from
 * screen to world points and sent both to the world itself, when it implements TouchListener, and
 * to TouchDispatcher. click and drag replay input through GameContext.inputController. quit
 * finishes the game only on its first call, guarded by the finished flag that restartAsync clears.
 * markStarted enables input and loops background animations, so an override must call super to
 * keep input working.
 */
package com.obmebex.ai.chinese.gdx.context.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.log.enumeration.GdxLogTag;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeLaunchConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.lib.gdx.core.rad.RadAsset;
import com.obmebex.lib.gdx.core.rad.RadGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;

import com.obmebex.gdx.config.DebugConfig;
import app.download2.GameContext;
import ext.framework.app.chinese.game.view.control.audio.VoicePlayer;
import app.animation.listener.EntityListener;
import app.animation.listener.PositionListener;
import app.animation.listener.TransformListener;
import app.util.CoordinateUtil;
import ext.framework.gdx.lifecycle.LifecycleCallback;
import app.effect.motion.BaseTouchHandler;
import touch.TouchListener;
import touch.TouchManager;
import touch.tap.TapHandler;

public class BaseWorld<G extends RadGame, A extends RadAsset> extends RadWorld<G, A> implements LifecycleCallback {

    private final static String TAG = "BaseWorld";

    /**
     * Created in init; getVoicePlayer, getMusicPlayer and logBuildInfo all return this same
     * object, and all three return null before init has run.
     */
    private VoicePlayer voiceManager;

    /**
     * Only stored and returned here; setMusic and getMusic do nothing else with it.
     */
    private PlaybackAudio music;

    /**
     * 游戏是否已完成
     */
    private boolean finished;

    /**
     * Delegates to the private constructor with camera group 0 and the design width and height
     * from DisplayConfig.
     */
    public BaseWorld(A asset) {
        this(asset, 0);
    }

    public PlaybackAudio getMusic() {
        return this.music;
    }

    @Override
    public void preload() throws Exception {

    }
    @Override
    public void unload() throws Exception {

    }

    @Override
    public SpineAnimationEntity createTransitionAnimation(JadeGame lastGame, JadeGame nextGame) {
        return null;
    }

    public VoicePlayer getVoicePlayer() {
        return voiceManager;
    }

    public VoicePlayer getMusicPlayer() {
        return voiceManager;
    }

    /** The voice player, under the name the panes and speaking animations call it by. */
    public VoicePlayer logBuildInfo() {
        return voiceManager;
    }

    /**
     * 设置音乐
     */
    public void setMusic(PlaybackAudio music) {
        this.music = music;
    }

    @Override
    public void handleTouchDown(float screenX, float screenY) {
        // notifyTouch receives screen coordinates and converts them again, while TouchDispatcher
        // gets world coordinates cut to int. Example: world (120.7, 40.2) reaches the dispatcher
        // as (120, 40).
        Vector2 worldPosition = CoordinateUtil.screenToWorld(this, screenX, screenY);
        this.notifyTouch(TouchManager.TOUCH_DOWN, new Vector2(screenX, screenY));
        TouchDispatcher.INSTANCE.touchDown((int) worldPosition.x, (int) worldPosition.y, 0, 0);
    }

    @Override
    public void handleTouchDragged(float screenX, float screenY) {
        Vector2 worldPosition = CoordinateUtil.screenToWorld(this, screenX, screenY);
        this.notifyTouch(TouchManager.TOUCH_DRAG, new Vector2(screenX, screenY));
        TouchDispatcher.INSTANCE.touchDragged((int) worldPosition.x, (int) worldPosition.y, 0);
    }

    @Override
    public void handleTouchUp(float screenX, float screenY) {
        Vector2 worldPosition = CoordinateUtil.screenToWorld(this, screenX, screenY);
        this.notifyTouch(TouchManager.TOUCH_UP, new Vector2(screenX, screenY));
        TouchDispatcher.INSTANCE.touchUp((int) worldPosition.x, (int) worldPosition.y, 0, 0);
    }

    /** A finger tapping at a world position, through the app's input (the auto test's click). */
    public void click(Vector2 position) {
        // Down and up are sent back to back with no delay, so handlers see a tap at a single
        // point.
        int[] screen = toScreen(position);
        GameContext.inputController.touchDown(screen[0], screen[1], 0, 0);
        GameContext.inputController.touchUp(screen[0], screen[1], 0, 0);
    }

    /** A finger pressing at from, moving to to in steps over duration seconds, and lifting there. */
    public void drag(Vector2 from, Vector2 to, float duration) {
        int[] start = toScreen(from);
        GameContext.inputController.touchDown(start[0], start[1], 0, 0);
        // About 30 move events per second, and at least one. Example: a duration of 0.5 gives 15
        // steps spaced 1/30 s apart, the last at 0.5 s together with the lift.
        int steps = Math.max(1, (int) (duration * 30));
        for (int i = 1; i <= steps; i++) {
            // from is copied because Vector2.lerp changes the vector it is called on; i / steps
            // runs from 1/steps up to 1, so the final point equals to.
            int[] point = toScreen(new Vector2(from).lerp(to, (float) i / steps));
            // Captured per step so that only the final delayed move also lifts the finger.
            boolean last = i == steps;
            // Delays count from now; a duration of 0 gives one step with delay 0.
            runDelayed(() -> {
                GameContext.inputController.touchDragged(point[0], point[1], 0);
                if (last) {
                    GameContext.inputController.touchUp(point[0], point[1], 0, 0);
                }
            }, duration * i / steps);
        }
    }

    /** World position to screen pixels (y down). */
    private int[] toScreen(Vector2 position) {
        // Viewport.project writes into the vector it is given, so the copy keeps the caller's
        // position unchanged.
        Vector2 screen = getViewport().project(new Vector2(position));
        // The projected y counts upward, while input expects y counted down from the top pixel
        // row. Example: height 1080 and projected y 100 give 979.
        return new int[]{(int) screen.x, Gdx.graphics.getHeight() - 1 - (int) screen.y};
    }

    /** The world itself hears its touches when it is a TouchListener, in world points. */
    protected void notifyTouch(int action, Vector2 screen) {
        // Only worlds that implement TouchListener, such as the word card world, get onTouch;
        // other worlds get nothing from this path.
        if (this instanceof TouchListener) {
            Vector2 point = CoordinateUtil.screenToWorld(this, screen.x, screen.y);
            ((TouchListener) this).onTouch(action, point.x, point.y);
        }
    }

    @Override
    public void init() {
        super.init();
        if (DebugConfig.logEnabled) {
            Gdx.app.log(GdxLogTag.game_init.tag(),
                    new JadeLaunchConfig(((RadGame) this.getGame()).getName(), ((RadGame) this.getGame()).getArguments()).toString());
        }
        // Made after super.init(), so any voice-player call reached during super.init() gets null.
        voiceManager = new VoicePlayer();
    }

    /**
     * Picks handlers by the listener interfaces the entity implements and may add several:
     * PositionListener gets down, drag and up, TransformListener gets drag and drag end, and
     * EntityListener gets taps.
     */
    public final void attachInputHandlers(Entity entity) {
        if (entity instanceof PositionListener) {
            entity.addTouchHandler(new BaseTouchHandler() {
                // Touch down calls the entity's onEnd, drag calls onStart after super, and up
                // calls onUpdate.
                @Override
                public void onDown(Entity entity, float x, float y) {
                    ((PositionListener)entity).onEnd(entity, x, y);
                }

                @Override
                public void onDrag(Entity entity, float x, float y) {
                    super.onDrag(entity, x, y);
                    ((PositionListener)entity).onStart(entity, x, y);
                }

                @Override
                public void onUp(Entity entity, float x, float y) {
                    ((PositionListener)entity).onUpdate(entity, x, y);
                }
            });
        }
        if (entity instanceof TransformListener) {
            entity.addTouchListener(new DragListener() {
                // Drag calls super and then onStart with the start point and deltas unchanged;
                // drag end calls onEnd without calling super.
                @Override
                public void onDrag(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    super.onDrag(entity, x, y, startX, startY, dx, dy);
                    ((TransformListener)entity).onStart(entity, x, y, startX, startY, dx, dy);
                }
                @Override
                public void onDragEnd(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                    ((TransformListener)entity).onEnd(entity, x, y, startX, startY, dx, dy);
                }
            });
        }
        if (entity instanceof EntityListener) {
            entity.addTouchListener(new TapHandler() {
                @Override
                public void onTap(Entity e) {
                    ((EntityListener)e).handle(e);
                }
            });
        }
    }

    @Override
    public void quit() {
        super.quit();
        // A second quit logs an error instead of finishing again; super.quit() still runs both
        // times.
        if (finished) {
            ExceptionHandler.logErrorWithTag(TAG, new AppRuntimeException("cannot finish game more than one time")); // 提出警告
        } else {
            if (DebugConfig.logEnabled) {
                Gdx.app.log(GdxLogTag.game_finish.tag(),
                        new JadeLaunchConfig(((RadGame) getGame()).getName(), ((RadGame) getGame()).getArguments()).toString());
            }
            // Set before game.finish(), so a quit reached again from inside finish is caught by
            // the check above.
            finished = true;
            game.finish();
        }
    }

    /**
     * 重启游戏，恢复未完成状态
     */
    @Override
    public void restartAsync() {
        super.restartAsync();
        // Cleared after super.restartAsync() so that the next quit can finish the game again.
        this.finished = false;
    }

    @Override
    public void markStarted() {
        super.markStarted();
        if (DebugConfig.logEnabled) {
            Gdx.app.log(GdxLogTag.game_start.tag(),
                    new JadeLaunchConfig(((RadGame) getGame()).getName(), ((RadGame) getGame()).getArguments()).toString());
        }
        // Input is enabled on every start; the word card world's closeCard disables it again.
        this.enableInput();
        this.playBackgroundAnimations();
    }

    // loops the "background" animation on every spine entity that has one
    private void playBackgroundAnimations() {
        // Entities that are not spine animations, or that lack the animation, are left unchanged.
        for (Entity entity : this.getEntityMap().values()) {
            if (entity instanceof SpineAnimationEntity) {
                SpineAnimationEntity animationEntity = (SpineAnimationEntity) entity;
                if (animationEntity.hasAnimation("background")) {
                    animationEntity.playAnimation("background", true);
                    animationEntity.play();
                }
            }
        }
    }

    /**
     * Private, so subclasses always go through the one-argument constructor with camera group 0.
     */
    private BaseWorld(A asset, int cameraGroup) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight, cameraGroup);
    }

    /** Tells the game's listener that this game has finished (once, see JadeGame.finish). */
    public void finish() {
        // Calls the game directly rather than quit(), so the finished flag is neither set nor
        // checked here.
        getGame().finish();
    }
}
