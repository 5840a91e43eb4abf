/*
 * Shared world behaviour for these games. It puts a pause button on the overlay, except on TV
 * launches; the button freezes all games and opens the shared pause dialog with home and resume
 * options. A background loop keeps a FocusTarget component running, and an auto test hands random
 * enabled, touchable entities to addEntityAction. The button is created disabled in onBeforeInit
 * and enabled in markEntitiesReady. It switches to state 1 while paused and grows back in on
 * resume. quit also finishes the owning game, and resetAudio goes through the same pause toggle as
 * a tap.
 */
package com.obmebex.ai.chinese.x.game.base;

import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.rad.RadWorld;

import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import engine.framework.core.function.Predicate;
import engine.framework.core.pause.PauseHandler;

/**
 * 游戏基类
 */
public abstract class BaseWorld<G extends BaseGame<?,?>, A extends BaseAsset> extends RadWorld<G, A> implements PauseHandler {

    /**
     * Stays null on TV launches; every other use checks for null first.
     */
    protected SpriteEntity pauseButton;

    /**
     * Puts the pause button into state 1 while paused; restorePauseButton sets it back to state 0.
     */
    private void showPausedState() {
        // 暂停时切换暂停按钮状态
        if (pauseButton != null) {
            pauseButton.setState(1);
        }
    }

    /**
     * Each call either closes the dialog through its "resume" callback or freezes the games and
     * opens it. A fresh pair of callbacks is registered on each pause.
     */
    private void togglePause() {

        // 忙碌时不处理
        if (GameContext.game.isTransitioning()) {
            return;
        }

        // 暂停对话框已显示时直接继续
        UiDialogPauseGame uiDialogPauseGame = UiDialogPauseGame.getInstance();
        // When the dialog is already up, a second tap acts as resume, so the button works as a
        // toggle.
        if (uiDialogPauseGame.isRunning()) {
            uiDialogPauseGame.getWorld().runCallback("resume");
        } else {

            // 暂停游戏
            GameContext.game.freezeGames();

            showPausedState();

            // 对话框按钮
            uiDialogPauseGame.setOptions(new String[] { "home", "resume" });
            // 返回课程页
            uiDialogPauseGame.registerCallback("home", () -> {
                // Going home drops queued actions and clears the frozen flag before the course
                // game starts.
                uiDialogPauseGame.resetFlags();
                GameContext.game.clearActions();
                GameContext.game.setFrozen(false);
                GameContext.game.startGame(UiCourseGame.getInstance());
            });
            // 继续游戏
            uiDialogPauseGame.registerCallback("resume", () -> {
                uiDialogPauseGame.resetFlags();
                GameContext.game.unfreezeGames();
                // The button is restored only after the games are unfrozen.
                restorePauseButton();
            });

            // 显示暂停对话框
            uiDialogPauseGame.show();
        }
    }

    private void restorePauseButton() {
        if (pauseButton == null) {
            return;
        }
        // The button returns to state 0 and its scale jumps to 0, then tweens to 1 over 0.5, so it
        // grows back in.
        pauseButton.setState(0);
        pauseButton.setScale(0);
        pauseButton.tweenTo(EntityAccessor.SCALE, 1, 0.5f);
    }

    public BaseWorld(A asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        this.createConsoleOverlay();
    }

    @Override
    public void quit() {
        super.quit();

        // The owning game is finished only after the world's own quit steps have run.
        game.finish();
    }

    @Override
    public void startFocusLoop() throws Exception {

        // 后台线程循环处理焦点任务
        GameContext.taskPlugin.runAsync(() -> {

            FocusTarget focusTarget = null;
            // The loop runs on a background task until the game is no longer active, polling every
            // 16 ms, about 60 times a second.
            while (game.isActive()) {

                // A new target is fetched only when none is held or the held one has finished, so
                // the loop starts one at a time.
                if ((focusTarget == null) || (focusTarget.isFinished())) {
                    focusTarget = getComponent(FocusTarget.class);
                    if (focusTarget != null) {
                        focusTarget.start();
                    }
                }

                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    // An interruption is reported, and the loop keeps running.
                    ExceptionHandler.reportError(e);
                }
            }

        });

    }

    protected void createConsoleOverlay() {

        // TV launches get no pause button, which leaves pauseButton null.
        if (GameSettings.launchType == LaunchType.TV) {
            return;
        }

        this.pauseButton = new SpriteEntity(asset.getTextureRegion("pause"));
        this.pauseButton.setPosition(10, 10);
        // The touch area is 20 larger than the sprite. The button stays disabled until
        // markEntitiesReady, so it cannot pause the game during setup.
        this.pauseButton.expandHitBounds(20);
        this.pauseButton.setEnabled(false);
        this.getOverlay().addEntity(this.pauseButton);
        // RotateHandler is registered before the tap handler.
        this.pauseButton.addTouchListener(new RotateHandler(0.8f));
        this.pauseButton.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity entity) {
                BaseWorld.this.pauseButton.disableAfter(0.5f);
                BaseWorld.this.togglePause();

            }
        });
    }

    @Override
    public void startAutoTest() throws Exception {
        this.scheduleRepeating(new Runnable() {

            @Override
            public void run() {
                EntityList<Entity> entityList = findEntities(new Predicate<Entity>() {
                    @Override
                    public boolean test(Entity entity) {
                        // Only enabled entities that have at least one touch listener are
                        // candidates.
                        return (!entity.getTouchListeners().isEmpty() && entity.isEnabled());
                    }
                });
                Entity entity = RandomUtil.randomItem(entityList);

                addEntityAction(entity);
            }
        }, 3, 1);
    }


    @Override
    public void resetAudio() {
        // This opens or closes the pause dialog exactly as a tap on the pause button does.
        this.togglePause();
    }


    @Override
    public void markStarted() {
        super.markStarted();
        // Input is on from every start, as in the other games' base world (init turned it off); stages turn it off and on.
        enableInput();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // The pause button becomes usable only once the world's entities are ready.
        if (pauseButton != null) {
            pauseButton.setEnabled(true);
        }
    }

    /**
     * Plays the named voice of this game's voice list, its [variable] parts filled by the given clips in order.
     */
    public com.obmebex.gdx.action.audio.AudioSequence playVoiceWith(String name, com.obmebex.gdx.media.PlaybackAudio... parts) {
        return playEffects(asset.getVoice(name, parts));
    }
}
