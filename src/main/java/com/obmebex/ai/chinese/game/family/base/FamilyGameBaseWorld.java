/*
 * Runs the shared flow for two-player family mini-games played on one screen from opposite sides:
 * a voiced intro with animated sprites, a start button that each side must tap, a countdown
 * animation, gameplay, a win celebration and finish. Control moves from init, which builds the
 * entities and a paused delayed task, to markStarted, which starts the intro and music. Voice
 * completion listeners then resume that task, which runs removeIntro and enableStartButtons; the
 * skip button takes the same path at once. onSideFinished waits for both taps, and the countdown's
 * completion sets inGameplay and calls startGameplay, which subclasses can override. While
 * inGameplay is set, update counts idle time and plays reminders; showWinEffects clears it and
 * ends in finish, which posts EVENT_FINISH.
 */
package com.obmebex.ai.chinese.game.family.base;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.ai.chinese.game.family.click.drop.FamilyClickDropGame;
import com.obmebex.ai.chinese.game.family.click.jump.FamilyClickJumpGame;
import com.obmebex.ai.chinese.game.family.click.jump.level.FamilyClickJumpLevel;
import com.obmebex.ai.chinese.game.family.listen.click.FamilyListenClickGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.FamilyShootBalloonGame;
import com.obmebex.ai.chinese.game.family.shoot.balloon.entity.FamilyShootBalloonGun;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;
import com.obmebex.gdx.util.RandomUtil;

import ext.lib.app.core.game.pane.extension.VoiceKeys;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import engine.framework.core.function.Predicate;
import app.render.step.StencilMask;
import touch.tap.TapHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters pass through to BaseWorld, so game.getGuideVoice() and the asset lookups
 * below are typed to a family game and its asset bundle.
 */
public class FamilyGameBaseWorld<G extends FamilyGameBaseGame, A extends FamilyGameBaseAsset> extends BaseWorld<G, A> {

    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Z-order shared by the dim layer, intro sprites, start buttons, countdown and winner
     * animations; fireworks get 999, one step below, so the winner animation draws over them.
     */
    private static final int TOP_DEPTH = 1000;
    /**
     * Seconds of gameplay without a reset before a reminder voice is tried; at 60 frames per
     * second (delta about 0.0167) that is roughly 1800 updates.
     */
    private static final float KEEP_ALIVE_INTERVAL = 30f;

    /**
     * Posted by finish only after super.finish has run.
     */
    public static final String EVENT_FINISH = "EVENT_FINISH";

    /**
     * Same values as the literal strings that onSideFinished and showWinEffects compare against.
     */
    public static final String CHILD = "child";
    public static final String PARENT = "parent";

    /**
     * Both pause buttons stay null until onInactive creates them, which is why hidePauseButtons
     * and resumeGame check for null.
     */
    private SpriteEntity topPauseButton;
    private SpriteEntity bottomPauseButton;
    /**
     * Half-transparent full-screen layer behind the countdown, removed when the child-side
     * countdown completes.
     */
    private DimEntity dimMask;

    private SpriteEntity skipButton;
    private SpriteEntity rotateHint;
    private SpriteEntity parentFamilySprite;
    private SpriteEntity childFamilySprite;
    private SpriteEntity parentMask;
    private SpriteEntity childMask;

    /**
     * Two-texture buttons: level 1 is the idle look, level 2 the pressed look set on tap.
     */
    private LevelListEntity parentStartList;
    private LevelListEntity childStartList;
    /**
     * Each countdown animation removes itself when it completes; only the child one also ends the
     * intro phase.
     */
    private SpineAnimationEntity parentStartAnim;
    private SpineAnimationEntity childStartAnim;

    // 数据
    private boolean inGameplay;
    /**
     * Set by the start-button taps; the countdown begins only once both are true.
     */
    private boolean parentFinished;
    private boolean childFinished;
    /**
     * Seconds since the last reset; cleared by init, resetIdleTimer and each reminder check.
     */
    private float idleTimer;

    // 辅助类型
    private RepeatAction startDelayTask;
    /**
     * Holds the shared dialog instance so a second pause tap can tell that it is already showing.
     */
    protected UiDialogPauseGame pauseDialog;

    public FamilyGameBaseWorld(A asset) {
        super(asset);
    }

    @Override
    protected void onInactive() {
        // The null checks make repeated calls add each button only once. The top button sits one
        // button-height from y = 0 and is rotated 90 degrees, the bottom one mirrors it at -90, so
        // each faces one player.
        if (topPauseButton == null) {
            topPauseButton = new SpriteEntity(asset.getTextureRegion("pause_button"));
            getOverlay().addChild(topPauseButton);
            topPauseButton.setCenter(getWidth() / 2, topPauseButton.getHeight());
            topPauseButton.setRotation(90);
            // The rotate handler and the tap handler are separate listeners on the same button;
            // only the tap opens the dialog.
            topPauseButton.addTouchListener(new RotateHandler(0.8f));
            topPauseButton.addTouchListener(new TapHandler() {
                @Override
                public void onTap(Entity e) {
                    showPauseDialog();
                }
            });
        }

        if (bottomPauseButton == null) {
            bottomPauseButton = new SpriteEntity(asset.getTextureRegion("pause_button"));
            getOverlay().addChild(bottomPauseButton);
            bottomPauseButton.setCenter(getWidth() / 2, getHeight() - bottomPauseButton.getHeight());
            bottomPauseButton.setRotation(-90);
            bottomPauseButton.addTouchListener(new RotateHandler(0.8f));
            bottomPauseButton.addTouchListener(new TapHandler() {
                @Override
                public void onTap(Entity e) {
                    showPauseDialog();
                }
            });
        }
    }

    /**
     * Empty hook with no caller in this class.
     */
    public void onPrepare() {
        // 子类可覆盖
    }

    /**
     * Both countdown copies use the same spine asset; for a width of 1280 the parent copy sits at
     * x = 320 and the child copy at x = 960, rotated toward their own sides.
     */
    private void initStartAnimations() {
        dimMask = new DimEntity();
        dimMask.setPosition(0, 0);
        dimMask.setWidth(getWidth());
        dimMask.setHeight(getHeight());
        dimMask.setZOrder(TOP_DEPTH);
        dimMask.setAlpha(0.5f);
        addEntity(dimMask);

        parentStartAnim = new SpineAnimationEntity(asset.getSpine("family_start"));
        parentStartAnim.setScale(0.5f);
        parentStartAnim.setPosition(getWidth() * 0.25f, getHeight() / 2);
        parentStartAnim.setRotation(90);
        parentStartAnim.setZOrder(TOP_DEPTH);
        addEntity((Entity) parentStartAnim);

        childStartAnim = new SpineAnimationEntity(asset.getSpine("family_start"));
        childStartAnim.setScale(0.5f);
        childStartAnim.setPosition(getWidth() * 0.75f, getHeight() / 2);
        childStartAnim.setRotation(-90);
        childStartAnim.setZOrder(TOP_DEPTH);
        addEntity((Entity) childStartAnim);
    }

    /**
     * Scene entities are fetched by name and cast, so a missing or differently typed entity fails
     * here. The masks start transparent for showIntro to flash, and the family sprites start
     * hidden.
     */
    private void initIntroSprites() {
        parentMask = (SpriteEntity) getEntity("mask_parent");
        parentMask.setZOrder(TOP_DEPTH);
        parentMask.setAlpha(0);
        childMask = (SpriteEntity) getEntity("mask_child");
        childMask.setZOrder(TOP_DEPTH);
        childMask.setAlpha(0);

        rotateHint = (SpriteEntity) getEntity("rotate_hint");
        rotateHint.setZOrder(TOP_DEPTH);
        rotateHint.setVisibility(Entity.INVISIBLE);
        parentFamilySprite = (SpriteEntity) getEntity("family_parent");
        parentFamilySprite.setZOrder(TOP_DEPTH);
        parentFamilySprite.setVisibility(Entity.INVISIBLE);
        childFamilySprite = (SpriteEntity) getEntity("family_child");
        childFamilySprite.setZOrder(TOP_DEPTH);
        childFamilySprite.setVisibility(Entity.INVISIBLE);
    }

    /**
     * Skipping does what the delayed task would do. The voice is stopped and a pending task is
     * cancelled first, so enableStartButtons cannot run a second time and attach a second pair of
     * tap listeners.
     */
    private void initSkipButton() {
        skipButton = (SpriteEntity) getEntity("family_skip");
        skipButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity e) {
                playSound("click_ui");
                getVoicePlayer().stop();
                if (startDelayTask != null && !startDelayTask.isFinished()) {
                    startDelayTask.cancel();
                }
                removeIntro();
                enableStartButtons();
            }
        });

        // Placed on the overlay, where removeIntro later takes it off, so it cannot be tapped
        // again.
        getOverlay().addChild(skipButton);
    }

    private void initStartButtons() {
        // Index 0 is the idle texture and index 1 the pressed one, selected through setLevel(1)
        // and setLevel(2).
        TextureRegion[] textures = new TextureRegion[]{asset.getTextureRegion("start_button_1"), asset.getTextureRegion("start_button_2")};
        parentStartList = new LevelListEntity(0, 0, textures);
        parentStartList.setZOrder(TOP_DEPTH);
        parentStartList.setRotation(180);
        parentStartList.setVisibility(Entity.INVISIBLE);
        // Parent button sits 200 px from the left edge, turned 180 degrees; the child button sits
        // 200 px from the right edge, unrotated.
        parentStartList.setCenter(200, getHeight() / 2);
        parentStartList.setLevel(1);
        addEntity(parentStartList);
        // Pulses between scale 1 and 1.1 every second; 10000 repeats run for about 2.8 hours, so
        // the pulse in practice lasts until a tap kills it.
        Tween.to(parentStartList, EntityAccessor.SCALE, 1).target(1.1f).repeatYoyo(10000, 0).start(getTweenManager());

        childStartList = new LevelListEntity(0, 0, textures);
        childStartList.setZOrder(TOP_DEPTH);
        childStartList.setRotation(0);
        childStartList.setVisibility(Entity.INVISIBLE);
        childStartList.setCenter(getWidth() - 200, getHeight() / 2);
        childStartList.setLevel(1);
        addEntity(childStartList);
        Tween.to(childStartList, EntityAccessor.SCALE, 1).target(1.1f).repeatYoyo(10000, 0).start(getTweenManager());
    }

    private void hidePauseButtons() {
        // Null checks cover a pause request before onInactive has built the buttons.
        if (topPauseButton != null) {
            topPauseButton.setVisibility(Entity.INVISIBLE);
        }
        if (bottomPauseButton != null) {
            bottomPauseButton.setVisibility(Entity.INVISIBLE);
        }
    }

    /**
     * 显示暂停菜单
     */
    private void showPauseDialog() {
        // Pause requests are ignored while the global input controller is locked.
        if (GameContext.inputController.isLocked()) {
            return;
        }

        // 暂停菜单已显示时，按"继续"处理
        if (pauseDialog != null && pauseDialog.isRunning()) {
            // A second press while the dialog runs acts as its resume option, so the same button
            // toggles the pause.
            pauseDialog.getWorld().runCallback("resume");
        } else {
            // The dialog is a shared instance, so its options and callbacks are set again on every
            // opening and bound to this world's resumeGame.
            GameContext.game.pause();
            hidePauseButtons();
            pauseDialog = UiDialogPauseGame.getInstance();
            List<String> bts = new ArrayList<String>();
            bts.add("home");
            bts.add("resume");
            pauseDialog.setOptions(bts.toArray(new String[0]));
            pauseDialog.registerCallback("home", new Runnable() {
                @Override
                public void run() {
                    pauseDialog.resetFlags();
                    // The current game is ended and unpaused before the course game starts, so the
                    // new game does not begin in a paused state.
                    GameContext.game.getCurrentGame().end();
                    GameContext.game.setPaused(false);
                    GameContext.game.startGame(UiCourseGame.getInstance());
                }
            });
            pauseDialog.registerCallback("resume", new Runnable() {
                @Override
                public void run() {
                    pauseDialog.resetFlags();
                    // Resumes the global game first, then brings the pause buttons back and
                    // re-enables input.
                    GameContext.game.resume();
                    resumeGame();
                }
            });
            pauseDialog.show();
        }
    }

    private void playBgm() {
        // Background music loops at volume 0.8 for the life of the world.
        setMusic(asset.getMusic("bgm"));
        getMusic().setLooping(true);
        getMusic().play(0.8f);
    }

    /**
     * Plays the counting sound and both countdown animations together. The parent copy only
     * removes itself; the child copy's completion also clears the dim layer and enters gameplay,
     * so gameplay start follows the child animation alone.
     */
    private void playStartAnimations() {
        playSound("counting");
        parentStartAnim.setAnimation("effect");
        parentStartAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity e) {
                removeEntity(parentStartAnim);
            }
        });
        parentStartAnim.play();
        childStartAnim.setAnimation("effect");
        childStartAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity e) {
                removeEntity(childStartAnim);
                removeEntity(dimMask);
                inGameplay = true;
                startGameplay();
            }
        });
        childStartAnim.play();
    }

    private void showIntro() {
        // State 1 marks the prepare voice and state 2 the ready voice. When the ready voice
        // completes, the task that init scheduled with a 1-second delay is resumed to run
        // removeIntro and enableStartButtons.
        rotateHint.setState(1);
        playVoiceFiles(new String[]{"family.base.prepare"}, new MusicEventListener() {
            @Override
            public void onComplete(PlaybackAudio music) {
                rotateHint.setState(2);
                playVoiceFiles(new String[]{"family.base.ready"}, new MusicEventListener() {
                    @Override
                    public void onComplete(PlaybackAudio music) {
                        startDelayTask.resume();
                    }
                });
            }
        });
        rotateHint.setVisibility(Entity.VISIBLE);
        // The full-screen touch area lets a tap anywhere cut short whatever getVoicePlayer() is
        // playing during state 1 (prepare) or state 2 (ready).
        rotateHint.setHitShape(new Rectangle(0, 0, getWidth(), getHeight()));
        rotateHint.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity e) {
                if (rotateHint.getState() == 1 && getVoicePlayer().isPlaying()) {
                    getVoicePlayer().stop();
                } else if (rotateHint.getState() == 2 && getVoicePlayer().isPlaying()) {
                    getVoicePlayer().stop();
                }
            }
        });

        // The hint turns to 90 degrees over 2 seconds and, with a plain repeat rather than a yoyo,
        // jumps back and turns again each cycle.
        Tween.to(rotateHint, EntityAccessor.ROTATION, 2).target(90).repeat(10000, 0).start(getTweenManager());
        Tween.set(parentFamilySprite, EntityAccessor.ORIGIN_Y).target(0).start(getTweenManager());
        // Parent sprite slides in from x = -100 over 1 second while its mask blinks twice; the
        // four 0.25 s steps run from 0.5 s to 1.5 s.
        Tween.from(parentFamilySprite, EntityAccessor.X, 1).target(-100).start(getTweenManager());
        Timeline.createSequence().push(Tween.to(parentMask, EntityAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(parentMask, EntityAccessor.ALPHA, 0.25f).target(0))
                .push(Tween.to(parentMask, EntityAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(parentMask, EntityAccessor.ALPHA, 0.25f).target(0))
                .delay(0.5f).start(getTweenManager());

        // The child side repeats the entrance 1 second later: it slides in from width + 100, and
        // its mask blinks from 1.5 s to 2.5 s.
        Tween.set(childFamilySprite, EntityAccessor.ORIGIN_Y).target(0).delay(1).start(getTweenManager());
        Tween.from(childFamilySprite, EntityAccessor.X, 1).delay(1).target(getWidth() + 100).start(getTweenManager());
        Timeline.createSequence().push(Tween.to(childMask, EntityAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(childMask, EntityAccessor.ALPHA, 0.25f).target(0))
                .push(Tween.to(childMask, EntityAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(childMask, EntityAccessor.ALPHA, 0.25f).target(0))
                .delay(1.5f).start(getTweenManager());
    }

    private void enableStartButtons() {
        // Each tap makes the button untouchable so the side counts once, switches it to the
        // pressed texture, stops the pulse, plays a 0.1 s squash to 0.8 and back, and reports the
        // side.
        parentStartList.setVisibility(Entity.VISIBLE);
        parentStartList.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity e) {
                playSound("click_ui");
                parentStartList.setTouchable(false);
                parentStartList.setLevel(2);
                // The endless pulse is killed first so it does not fight the squash timeline over
                // the scale.
                if (getTweenManager().containsTarget(parentStartList)) {
                    getTweenManager().killTarget(parentStartList);
                }
                Timeline.createSequence()
                        .push(Tween.to(parentStartList, EntityAccessor.SCALE, 1 / 10f).target(0.8f))
                        .push(Tween.to(parentStartList, EntityAccessor.SCALE, 1 / 10f).target(1))
                        .start(getTweenManager());
                // Any string other than "parent" counts as the child side in onSideFinished.
                onSideFinished("parent");
            }
        });

        childStartList.setVisibility(Entity.VISIBLE);
        childStartList.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity e) {
                playSound("click_ui");
                childStartList.setTouchable(false);
                childStartList.setLevel(2);
                if (getTweenManager().containsTarget(childStartList)) {
                    getTweenManager().killTarget(childStartList);
                }
                Timeline.createSequence()
                        .push(Tween.to(childStartList, EntityAccessor.SCALE, 1 / 10f).target(0.8f))
                        .push(Tween.to(childStartList, EntityAccessor.SCALE, 1 / 10f).target(1))
                        .start(getTweenManager());
                onSideFinished("child");
            }
        });
        // The start prompt plays with no listener; onSideFinished stops it once both sides have
        // tapped.
        playVoiceFiles(new String[]{"family.base.start"}, null);
    }

    private void removeIntro() {
        // Called from both the skip tap and the delayed task; cancelling the task on skip keeps it
        // to one call.
        getOverlay().removeChild(skipButton);
        removeEntity(rotateHint);
        removeEntity(parentFamilySprite);
        removeEntity(childFamilySprite);
        removeEntity(parentMask);
        removeEntity(childMask);
    }

    /**
     * 恢复游戏
     */
    private void resumeGame() {
        // Buttons reappear by scaling from 0 to 1 over 0.5 s; the null checks match
        // hidePauseButtons.
        if (topPauseButton != null) {
            topPauseButton.setVisibility(Entity.VISIBLE);
            topPauseButton.setScale(0);
            Tween.to(topPauseButton, EntityAccessor.SCALE, 0.5f).target(1).start(getTweenManager());
        }

        if (bottomPauseButton != null) {
            bottomPauseButton.setVisibility(Entity.VISIBLE);
            bottomPauseButton.setScale(0);
            Tween.to(bottomPauseButton, EntityAccessor.SCALE, 0.5f).target(1).start(getTweenManager());
        }

        enableInput();
    }

    @Override
    public void finish() {
        // Runs the base finish first, so listeners of EVENT_FINISH see a finished world.
        super.finish();

        // 触发完成事件
        notifyMessage(EVENT_FINISH);
    }

    /**
     * 开场动画结束后，播放游戏说明
     */
    protected void startGameplay() {
        // Default gameplay start only plays the game's guide voice, with no listener.
        playVoiceFiles(new String[]{game.getGuideVoice()}, null);
    }

    @Override
    public void init() {
        // The start task is scheduled with a 1-second delay and paused at once, so it waits for
        // showIntro to resume it or the skip button to cancel it. The entity setup after it only
        // builds objects; intro playback waits for markStarted.
        super.init();

        enableInput();
        inGameplay = false;
        idleTimer = 0;
        startDelayTask = scheduleAction(new Runnable() {
            @Override
            public void run() {
                removeIntro();
                enableStartButtons();
            }
        }, 1);
        startDelayTask.pause();

        initSkipButton();
        initStartAnimations();
        initStartButtons();
        initIntroSprites();
    }


    @Override
    public void markStarted() {
        // Intro voices, animations and music begin only once the world is marked started, not
        // during init.
        super.markStarted();
        showIntro();
        playBgm();
    }

    @Override
    public void onBackPressed() {
        // When this world's game is on top, back toggles the pause dialog; otherwise the press
        // goes to the world of whichever game is on top.
        if (!GameContext.inputController.isLocked()) {
            if (GameContext.game.getTopGame() == getGame()) {
                showPauseDialog();
            }
            else if (GameContext.game.getTopGame() != null && GameContext.game.getTopGame().getWorld() != null) {
                GameContext.game.getTopGame().getWorld().onBackPressed();
            }
        }
    }

    @Override
    public void refresh() {
        // Adds nothing to the base refresh.
        super.refresh();
    }

    private void onSideFinished(String name) {
        // Taps can arrive in either order; the second one starts the countdown. Because each
        // button turns untouchable, one side cannot count twice.
        if (name.equals("parent")) {
            parentFinished = true;
        } else {
            childFinished = true;
        }
        // 双方都点击开始后播放开场动画
        if (parentFinished && childFinished) {
            // The start prompt is cut off, and half a second later both buttons are removed and
            // the countdown plays.
            getVoicePlayer().stop();
            scheduleAction(new Runnable() {
                @Override
                public void run() {
                    removeEntity(parentStartList);
                    removeEntity(childStartList);
                    playStartAnimations();
                }
            }, 0.5f);
        }
    }

    protected void showWinEffects(String side) {
        // Clearing inGameplay stops the idle reminders during the celebration.
        inGameplay = false;

        SpineAnimationEntity winner = new SpineAnimationEntity(asset.getSpine("family_winner"));
        // The winner animation waits 0.5 s while the fireworks start at once.
        winner.setStartDelay(0.5f);
        winner.setScale(0.5f);
        winner.setZOrder(TOP_DEPTH);
        addEntity((Entity) winner);

        SpineAnimationEntity fireworks = new SpineAnimationEntity(asset.getSpine("family_fireworks"));
        fireworks.setScale(0.5f);
        fireworks.setZOrder(999);
        addEntity((Entity) fireworks);

        // For the parent, both animations sit at a quarter of the width, turned 90 degrees, with
        // the fireworks stenciled to the left half. Any other side uses three quarters, -90
        // degrees and a stencil that starts at the midline.
        if (side.equals("parent")) {
            winner.setPosition(getWidth() * 0.25f, getHeight() / 2);
            winner.setRotation(90);
            fireworks.setPosition(getWidth() * 0.25f, getHeight() / 2);
            fireworks.setRotation(90);
            Rectangle stencilRect = new Rectangle(0, 0, getWidth() / 2, getHeight());
            fireworks.addRenderer(new StencilMask(stencilRect));
        }
        else {
            winner.setPosition(getWidth() * 0.75f, getHeight() / 2);
            winner.setRotation(-90);
            fireworks.setPosition(getWidth() * 0.75f, getHeight() / 2);
            fireworks.setRotation(-90);
            Rectangle stencilRect = new Rectangle(getWidth() / 2, 0, getWidth(), getHeight());
            fireworks.addRenderer(new StencilMask(stencilRect));
        }
        winner.setAnimation("effect");
        winner.setTimeScale(1);
        winner.play();

        fireworks.setAnimation("effect");
        fireworks.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity e) {
                // When the fireworks complete, a randomly numbered finish voice plays, and its
                // completion calls finish, which posts EVENT_FINISH.
                getVoicePlayer().play(asset.getMusic(VoiceKeys.resolve("voice_guide:" + "family_finish" + RandomUtil.nextInt(1, 3, true))), new MusicEventListener() {
                    @Override
                    public void onComplete(PlaybackAudio p) {
                        finish();
                    }
                });
            }
        });

        fireworks.play();
        playSound("achievement");
    }

    public void playZhVoice(String id) {
        // The id gets the "voice_zh:" prefix and is resolved, then played straight away with no
        // listener.
        ManagedMusic music = asset.getMusic(VoiceKeys.resolve("voice_zh:" + id));
        getVoicePlayer().play(music);
    }

    /**
     * A side picked right: the players are active, so the reminder waits a full interval again.
     */
    public void resetIdleTimer() {
        idleTimer = 0;
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);

        // 游戏中，空闲超过间隔时播放提醒语音
        if (inGameplay) {
            // Idle time counts only during gameplay. Once it passes 30 s the timer goes back to 0
            // whether or not a reminder plays, so a busy voice player delays the next attempt by
            // another full interval.
            idleTimer += delta;
            if (idleTimer > KEEP_ALIVE_INTERVAL) {
                idleTimer = 0;
                if (!getVoicePlayer().isPlaying()) {
                    // Picks one of two reminder voices at random.
                    playVoiceFiles(new String[]{"family.base." + (RandomUtil.nextBoolean() ? "keep.a" : "keep.b")}, null);
                }
            }
        }
    }

    /**
     * 播放说明语音
     */
    protected void playDefaultVoiceWithListener(MusicEventListener listener) {
        // Same guide voice as startGameplay, but the caller's listener runs when it completes.
        playVoiceFiles(new String[]{game.getGuideVoice()}, listener);
    }

    public final void playVoiceFiles(String[] file, MusicEventListener listener) {
        // 如果文件id包含voice_zh:，则认定之为中文语音（读中文字）
        Playlist p = new Playlist();
        for(String s : file) {
            if (s.contains("voice_zh:")) {
                ManagedMusic music = asset.getMusic(VoiceKeys.resolve(s));
                if (music != null && music.fileExists()) {
                    p.add(music);
                }
            } else {
                p.add(asset.getMusic("aichinese/family/voice/" + s + ".mp3"));
            }
        }
        getVoicePlayer().play(p, listener);
    }

    /**
     * 播放中文语音
     */
    public void playZhVoiceWithListener(String id, MusicEventListener listener) {
        // Like playZhVoice, but the listener runs when the voice completes.
        ManagedMusic music = asset.getMusic(VoiceKeys.resolve("voice_zh:" + id));
        getVoicePlayer().play(music, listener);
    }

    public void runAutoTest() throws Exception {

        // The counter is read back as an Integer only for the click-drop game.
        putData("auto-test-count", 0);

        scheduleRepeating(new Runnable() {
            @Override
            public void run() {
                // Every entity with a touch listener is exercised except the two pause buttons, so
                // the test never opens the pause dialog.
                for (Entity i : findEntities(new Predicate<Entity>() {
                    @Override
                    public boolean test(Entity e) {
                        return !e.getTouchListeners().isEmpty() && e != topPauseButton && e != bottomPauseButton;
                    }
                })) {
                    // family_shoot_balloon 需要特殊测试
                    if (game instanceof FamilyShootBalloonGame && i instanceof FamilyShootBalloonGun) {
                        // The balloon gun is clicked 200 px right of its centre rather than on it.
                        click(i.getCenterPosition().add(200, 0));
                    }
                    else if (game instanceof FamilyListenClickGame && i.hasTag("auto-test")) {
                        // Tagged entities in the listen-click game are dragged onto the entity
                        // named "box_left2" over 0.5 s.
                        drag(i.getCenterPosition(), getEntity("box_left2").getCenterPosition(), 0.5f);
                    }
                    else if (game instanceof FamilyClickJumpGame) {
                        // When a level is stored under "auto-test-parent-container", only its
                        // active entity is clicked; without one, every listening entity is
                        // clicked.
                        FamilyClickJumpLevel level = (FamilyClickJumpLevel) getData("auto-test-parent-container");
                        if (level != null) {
                            if (i == level.getActiveEntity()) {
                                click(i.getCenterPosition());
                            }
                        }
                        else {
                            click(i.getCenterPosition());
                        }
                    }
                    else {
                        click(i.getCenterPosition());
                    }
                }

                // The count goes up once per pass, from 0 until it reaches 50 on the 50th pass; on
                // the 51st pass the world finishes unless its game has already finished.
                if (game instanceof FamilyClickDropGame) {
                    int count = (Integer) getData("auto-test-count");
                    if (count < 50) {
                        putData("auto-test-count", ++count);
                    }
                    else {
                        if (!getGame().isFinished()) {
                            finish();
                        }
                    }
                }
            }
        }, 2, 0.5f);
    }
}
