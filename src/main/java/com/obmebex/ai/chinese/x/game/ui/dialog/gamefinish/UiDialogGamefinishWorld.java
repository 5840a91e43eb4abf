/*
 * Runs the dialog that follows a quiz's after-class game. It takes an id from argument 0, moves
 * that id's stored status from "finish" to "family", and offers a home button back to the course
 * screen and a next button that opens a family game for the same id. init wires both buttons and
 * groups them with the board. markStarted then fades the scene in and bounces the group up from
 * below; once it lands, it pulses the next button and plays one of three voice lines.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.launch.GameState;
import aurelienribon.tweenengine.TweenCallback;
import app.animation.effect.BounceEffect;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

/**
 * 游戏场景。
 */
public class UiDialogGamefinishWorld extends BaseWorld<UiDialogGamefinishGame, UiDialogGamefinishAsset> {

    private static final float SHOW_DURATION = 0.6f;

    private static final float SHOW_SCALE = 1f;

    private static final float HIDE_SCALE = 1f;

    /**
     * Id from argument 0, used as the status key and passed to openFamily.
     */
    private String sourceName;
    private EntitySet buttons;

    public UiDialogGamefinishWorld(UiDialogGamefinishAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        // The arguments array must hold at least one element, and the quiz dialog sets exactly
        // one; an empty array throws ArrayIndexOutOfBoundsException.
        sourceName = getGame().getArguments()[0];
        // Only the exact status "finish" is advanced, so a later status such as "complete" is not
        // rolled back when the dialog opens again; a null status would throw here.
        if (GameState.dataStore.getStatus(sourceName).equals("finish")) {
            GameState.dataStore.saveStatus(sourceName, "family");
        }
        // The set starts from the board; the buttons added below join it, so the bounce in
        // markStarted moves them together.
        buttons = new EntitySet(getEntity("board"));

        // 返回
        SpriteEntity home = (SpriteEntity) getEntity("home");
        // Each button gets three listeners in turn: a rotation while pressed, a click sound on
        // touch down, and the tap action.
        home.addTouchListener(new RotateHandler(0.8f, 0.2f));
        home.addTouchListener(new BaseTouchHandler<SpriteEntity>() {
            @Override
            public void onTouchDown(SpriteEntity entity, float x, float y) {
                playSound("click");
            }
        });
        home.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity entity) {
                // The dialog's popup is removed first, then the course screen starts.
                GameContext.game.removePopup(getGame());
                GameContext.game.startGame(UiCourseGame.getInstance());
            }
        });
        buttons.addEntity(home);

        // 亲子小游戏
        SpriteEntity game = (SpriteEntity) getEntity("next");
        game.addTouchListener(new RotateHandler(0.8f, 0.2f));
        game.addTouchListener(new BaseTouchHandler<SpriteEntity>() {
            @Override
            public void onTouchDown(SpriteEntity entity, float x, float y) {
                playSound("click");
            }
        });
        game.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity entity) {
                GameContext.game.removePopup(getGame());
                // openFamily hands the opened game to this callback. The listener on its world
                // marks the id "complete" and starts the course screen only on EVENT_FINISH; every
                // other event is ignored.
                GameState.assets.openFamily(sourceName, game -> {
                    game.getWorld().addMessageListener((event, payload) -> {
                        if (event.equals("EVENT_FINISH")) {
                            GameState.dataStore.saveStatus(sourceName, "complete");
                            GameContext.game.startGame(UiCourseGame.getInstance());
                        }
                    });
                });
            }
        });
        buttons.addEntity(game);

        // TV 上隐藏亲子小游戏按钮，返回按钮下移
        if (GameSettings.launchType == LaunchType.TV) {
            game.setVisible(false);
            home.setY(home.getY() + 100.0f);
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        tweenAlpha(SHOW_DURATION, SHOW_SCALE);
        // The group starts at its own x with y at minus its height and bounces to its current
        // position over a time of 1; the callback fires from that tween.
        new BounceEffect(buttons).from(buttons.getX(), -buttons.getHeight()).to(buttons.getX(), buttons.getY()).time(1).addCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Each scheduled run starts a 0.3 scale tween on the next button through this
                // world's tween manager, fetching the entity by name every time.
                scheduleRepeating(() -> {
                    Tween.to(getEntity("next"), EntityAccessor.SCALE, 0.3f)
                            .target(1.2f)
                            .targetRelative(1, 0f)
                            .start(getTweenManager());
                }, 1, 1.2f);

                // Picks one of the three voice ids declared in this package's VoiceInfo.
                playVoice(RandomUtil.random("v_family_1", "v_family_2", "v_family_3"));
            }
        }).start();
    }

    /**
     * These three empty overrides make going inactive, the console overlay and audio reset do
     * nothing in this dialog.
     */
    @Override
    protected void onInactive() {

    }

    @Override
    protected void createConsoleOverlay() {

    }

    @Override
    public void resetAudio() {
    }

}
