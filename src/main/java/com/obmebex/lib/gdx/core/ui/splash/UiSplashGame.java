/*
 * Configures and starts the splash game, holding the conditions and tasks that UiSplashWorld reads
 * while it plays. Callers get the shared instance from getInstance, set tasks, conditions and the
 * launch game, then call launch. With the Spine splash type, launch starts this game and leaves
 * the sequencing to the world. Otherwise it runs the start, load, finish and launch tasks in turn
 * on the calling thread, and for splash type None it starts the launch game directly.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.condition.Condition;
import app.config.GameConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.SplashType;

import app.download2.GameContext;

import java.lang.ref.WeakReference;

public class UiSplashGame extends JadeGame<UiSplashWorld, UiSplashAsset> {

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "core";
    }

    /**
     * Weak handle to the singleton; a strong reference is also kept from getInstance until launch,
     * so tasks configured before the launch survive.
     */
    private static WeakReference<UiSplashGame> instance;

    /**
     * Set by getInstance and cleared at the end of launch, so the weakly held instance cannot be
     * collected while tasks are being configured.
     */
    private static UiSplashGame heldInstance;

    private Condition startCondition;

    private Runnable startTask;

    private Runnable loadTask;

    private Runnable finishTask;

    private Condition finishCondition;

    private Runnable launchTask;

    private JadeGame launchGame;

    public UiSplashGame() {
        setIndex(1);
    }

    public static UiSplashGame getInstance() {
        // Reuses the live instance while the weak reference still resolves; a new instance
        // replaces it only after collection.
        UiSplashGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new UiSplashGame();
            instance = new WeakReference<>(game);
        }
        heldInstance = game;
        return game;
    }

    @Override
    public UiSplashAsset createAsset() {
        return new UiSplashAsset(this);
    }

    @Override
    public UiSplashWorld createWorld() {
        return new UiSplashWorld(asset);
    }

    public void preload(Condition startCondition) {
        this.startCondition = startCondition;
    }

    public void setStartTask(Runnable task) {
        this.startTask = task;
    }

    public void setLoadTask(Runnable task) {
        this.loadTask = task;
    }

    public void setFinishTask(Runnable task) {
        this.finishTask = task;
    }

    public void setFinishCondition(Condition finishCondition) {
        this.finishCondition = finishCondition;
    }

    /**
     * 完成动画并启动路由游戏前执行。
     */
    public void setLaunchTask(Runnable task) {
        this.launchTask = task;
    }

    public void setLaunchGame(JadeGame launchGame) {
        this.launchGame = launchGame;
    }

    /**
     * Returns the condition stored by preload; UiSplashWorld waits for it before playing.
     */
    public Condition resetFlags() {
        return startCondition;
    }

    public Runnable getStartTask() {
        return startTask;
    }

    public Runnable getLoadTask() {
        return loadTask;
    }

    public Runnable getFinishTask() {
        return finishTask;
    }

    public Condition getFinishCondition() {
        return finishCondition;
    }

    public Runnable getLaunchTask() {
        return launchTask;
    }

    public JadeGame getLaunchGame() {
        return launchGame;
    }

    public void launch() {
        if (GameSettings.splashType == SplashType.Spine) {
            if (GameConfig.debugLog) {
                Gdx.app.log("APP_LAUNCH", "launch splash game, system time:" + GameContext.game.getElapsedSeconds());
            }
            GameContext.game.startGame(this);
        } else {
            if (startTask != null) {
                startTask.run();
            }

            if (loadTask != null) {
                loadTask.run();
            }

            if (finishTask != null) {
                finishTask.run();
            }

            if (launchTask != null) {
                launchTask.run();
            }

            // Types other than Spine and None start nothing here, and None also needs a launch
            // game to have been set.
            if (GameSettings.splashType == SplashType.None && getLaunchGame() != null) {
                GameContext.game.startGame(getLaunchGame());
            }
        }
        // Cleared in both branches, so after launch the singleton is only weakly reachable.
        heldInstance = null;
    }

}
