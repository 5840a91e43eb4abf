/*
 * Runs the splash screen, playing a Spine animation with a sound effect and chaining the tasks and
 * conditions set on UiSplashGame before it starts the launch game. init fetches the animation
 * entity, tries a background login with a stored payment user on Android, and adds a logo on TV.
 * markStarted posts the start task. markEntitiesReady waits for the start condition before calling
 * play and posts a DNS lookup. play runs the chain load task, prepare launch game, wait for
 * animation, sound and playability, finish task, finish condition, launch task, start launch game,
 * with each step running inside the callback of the step before.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.io.persistent.property.PersistentPropertyData;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.network.DnsHelper;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import app.download2.GameContext;
import app.download2.AccountService;
import app.download2.PaymentRegistry;
import app.download2.WorldNames;

public class UiSplashWorld extends JadeWorld<UiSplashGame, UiSplashAsset> {

    /**
     * Taken from the entity named splash in init, where its playback is disabled; play turns
     * playback back on.
     */
    public SpineAnimationEntity splashAnimation;

    /**
     * Set by the Spine completion callback in play; together with sfxFinished it gates
     * SplashFinishedCondition.
     */
    protected boolean animationFinished;

    /**
     * Set by onSfxEnd when the splash music reports its end.
     */
    protected boolean sfxFinished;

    public UiSplashWorld(UiSplashAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    /**
     * Adds the tv_logo region, if the asset has one, at 0.6 scale, offset 20 px from the view's
     * right edge and flush with the view height, one z-level above the splash animation.
     * splashAnimation must therefore already be set.
     */
    private void addTvLogo() {
        TextureRegion region = asset.getTextureRegion("tv_logo");
        if (region != null) {
            SpriteEntity logo = new SpriteEntity(region);
            logo.setScale(0.6f);
            logo.setPosition(getViewWidthPx() - logo.getWidth() - 20, getViewHeightPx() - logo.getHeight());
            logo.setZOrder(splashAnimation.getZOrder() + 1);
            addEntity(logo);
        }
    }

    private void runLaunchTask() {
        if (game.getLaunchTask() != null) {
            game.getLaunchTask().run();
        }
    }

    /**
     * Only posts the start task, so markStarted returns without waiting for it; a throwable from
     * the task goes to ExceptionHandler.
     */
    private void runStartTask() {
        GameContext.taskPlugin.post(new Runnable() {
            @Override
            public void run() {
                if (game.getStartTask() != null) {
                    try {
                        game.getStartTask().run();
                    } catch (Throwable throwable) {
                        ExceptionHandler.raiseError(throwable);
                    }
                }
            }
        });

    }

    /**
     * Reached only at the end of play's chain.
     */
    private void launchGame() {
        GameContext.game.startGame(game.getLaunchGame());
    }

    /**
     * Posts the finish task and runs onFinished after it inside the same posted runnable. With no
     * finish task, onFinished runs at once on the caller's thread. A throwable from the finish
     * task leaves the runnable before onFinished runs.
     */
    private void runFinishTask(final Runnable onFinished) {
        if (game.getFinishTask() != null) {
            GameContext.taskPlugin.post(new Runnable() {
                @Override
                public void run() {
                    game.getFinishTask().run();
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            });
        } else if (onFinished != null) {
            onFinished.run();
        }
    }

    /**
     * Same pattern as runFinishTask, except that a throwable from the load task goes to
     * ExceptionHandler and onLoaded still runs afterwards.
     */
    private void runLoadTask(final Runnable onLoaded) {
        if (game.getLoadTask() != null) {
            GameContext.taskPlugin.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        game.getLoadTask().run();
                    } catch (Throwable throwable) {
                        ExceptionHandler.raiseError(throwable);
                    }
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                }
            });
        } else if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /**
     * Defers onStarted until the condition from resetFlags holds, and runs it at once when none
     * was set.
     */
    private void waitForStart(final Runnable onStarted) {
        if (game.resetFlags() != null) {
            addActionWhen(game.resetFlags(), onStarted);
        } else {
            onStarted.run();
        }
    }

    /**
     * Same as waitForStart, using the finish condition.
     */
    private void waitForFinish(final Runnable onFinished) {
        if (game.getFinishCondition() != null) {
            addActionWhen(game.getFinishCondition(), onFinished);
        } else {
            onFinished.run();
        }
    }

    /**
     * Fires once both completion flags are set and the launch game reports playable.
     */
    private void waitForAnimation(final Runnable onFinished) {
        addActionWhen(new SplashFinishedCondition(this), onFinished);
    }

    private void play() {
        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "play splash animation, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }
        // Both flags start false for this run, and each becomes true only through its own
        // completion callback.
        animationFinished = false;
        sfxFinished = false;
        ManagedMusic managedMusic = asset.getMusic("sfx_splash");
        managedMusic.loadAndRun(); // 先预加载音效
        splashAnimation.enablePlayback();
        splashAnimation.playSpineThen("animation", () -> {
            animationFinished = true;
        });
        // The listener is attached before play() so that the end event reaches onSfxEnd.
        managedMusic.setPlayListener(new SplashSfxListener(this));
        managedMusic.play();

        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "execute load task, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }
        // The load task runs while the animation plays; everything after it runs only once the
        // load task has returned.
        runLoadTask(() -> {
            if (GameConfig.debugLog) {
                Gdx.app.log("APP_LAUNCH", "prepare launch game, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
            }
            if (game.getLaunchGame() != null) {
                // Preparation starts while the animation may still be running; isReadyToLaunch
                // later requires this game to be playable.
                GameContext.game.prepareGame(game.getLaunchGame(), (Runnable) null);
            }

            if (GameConfig.debugLog) {
                Gdx.app.log("APP_LAUNCH", "wait for splash animation to finish, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
            }

            waitForAnimation(() -> {
                if (GameConfig.debugLog) {
                    Gdx.app.log("APP_LAUNCH", "splash animation has finished, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
                }

                if (GameConfig.debugLog) {
                    Gdx.app.log("APP_LAUNCH", "execute finish task, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
                }

                // The finish task runs first, then the finish condition is awaited, then the
                // launch task runs and the game starts, in that order.
                runFinishTask(() -> {
                    waitForFinish(() -> {
                        if (GameConfig.debugLog) {
                            Gdx.app.log("APP_LAUNCH", "execute launch task, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
                        }

                        runLaunchTask();

                        if (GameConfig.debugLog) {
                            Gdx.app.log("APP_LAUNCH", "start launch game, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
                        }

                        launchGame();
                    });
                });
            });
        });
    }

    /**
     * Polled by SplashFinishedCondition; it dereferences the launch game, so one must have been
     * set.
     */
    public boolean isReadyToLaunch() {
        return animationFinished && sfxFinished && game.getLaunchGame().isPlayable();
    }

    @Override
    public void init() {
        super.init();
        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "init splash world, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }
        // Opens a world named UiSplashWorld through the share plugin, if one is present.
        final WorldNames worldNames = GameContext.sharePlugin;
        if (worldNames != null) {
            worldNames.openWorld("UiSplashWorld");
        }

        splashAnimation = (SpineAnimationEntity) getEntity("splash");
        // Playback stays off until play enables it, so the animation does not advance before the
        // start condition holds.
        splashAnimation.disablePlayback();

        // 使用本地保存的支付账号登录
        if (Gdx.app.getType() == Application.ApplicationType.Android
                && !PaymentRegistry.accountService.isLoggedIn()) {
            // Checks four places in a fixed order: preferenceStore under the plain key, then the
            // v1.0 key, then localStorage under the same two keys. Only the first key found is
            // read, even if its value turns out null.
            String user = null;
            if (GameContext.preferenceStore.contains("persistent_payment_user")) {
                PersistentPropertyData data = GameContext.preferenceStore.get("persistent_payment_user", PersistentPropertyData.class);
                if (data != null) {
                    user = (String) data.value;
                }
            } else if (GameContext.preferenceStore.contains("persistent_payment_user_v1.0")) {
                user = GameContext.preferenceStore.get("persistent_payment_user_v1.0", String.class);
            } else if (GameContext.localStorage.contains("persistent_payment_user")) {
                PersistentPropertyData data = GameContext.localStorage.get("persistent_payment_user", PersistentPropertyData.class);
                if (data != null) {
                    user = (String) data.value;
                }
            } else if (GameContext.localStorage.contains("persistent_payment_user_v1.0")) {
                user = GameContext.localStorage.get("persistent_payment_user_v1.0", String.class);
            }

            if (user != null) {
                // Double quotes are removed before the length check; for example "abcde" stored
                // with its quotes is 7 characters but counts as 5.
                user = user.replace("\"", "");
                String type;
                // The login type depends on length alone: fewer than 11 characters, exactly 11, or
                // more than 11 each map to one fixed type string.
                if (user.length() < 11) {
                    type = "namibox";
                } else if (user.length() == 11) {
                    type = "tel";
                } else {
                    type = "huawei";
                }

                // Logs in with an empty third argument; the failure callback does nothing, so
                // after a failed login the stored user stays in place.
                PaymentRegistry.accountService.login(user, type, "", null, new AccountService.UserCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        // On success, only the first existing key is removed, checked in the same
                        // order as the lookup, and then purchases are refreshed.
                        if (GameContext.preferenceStore.contains("persistent_payment_user")) {
                            GameContext.preferenceStore.remove("persistent_payment_user");
                        } else if (GameContext.preferenceStore.contains("persistent_payment_user_v1.0")) {
                            GameContext.preferenceStore.remove("persistent_payment_user_v1.0");
                        } else if (GameContext.localStorage.contains("persistent_payment_user")) {
                            GameContext.localStorage.remove("persistent_payment_user");
                        } else if (GameContext.localStorage.contains("persistent_payment_user_v1.0")) {
                            GameContext.localStorage.remove("persistent_payment_user_v1.0");
                        }
                        PaymentRegistry.purchasePlugin.refresh(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }
        }

        // 电视平台添加logo
        if (GameSettings.launchType == LaunchType.TV) {
            addTvLogo();
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "start splash world, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }

        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "execute start task, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }
        runStartTask();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        if (GameConfig.debugLog) {
            Gdx.app.log("APP_LAUNCH", "activate splash world, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
        }
        waitForStart(() -> {
            play();
        });

        // The DNS lookup is posted separately from the splash sequence, which never waits for it.
        GameContext.taskPlugin.post(new Runnable() {
            @Override
            public void run() {
                if (GameConfig.debugLog) {
                    Gdx.app.log("APP_LAUNCH", "look up dns, system time:" + GameContext.game.getElapsedSeconds() + ", launcher time:" + GameContext.game.getAppTime());
                }
                DnsHelper.lookUp();
            }
        });
    }

    /**
     * 以白色清屏后绘制
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.draw(batch);
    }

    public void onSfxEnd(PlaybackAudio audio) {
        // Called by SplashSfxListener on the end event; the audio argument is not inspected.
        this.sfxFinished = true;
    }
}
