/*
 * Shows a quiz result, with argument 0 as the quiz id and argument 1 as the score text. init moves
 * the id's status from "quiz" to "finish" and wires two buttons: home returns to the course
 * screen, and next opens the after-class game. When that game posts EVENT_FINISH, the gamefinish
 * dialog pops up with the same id. init also lays out the score as digit sprites followed by
 * "fen". markStarted fades in, bounces the board group into place and starts the firework sound
 * and ribbon; after the bounce lands, it pulses the next button and plays v_game.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeGame;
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
public class UiDialogQuizfinishWorld extends BaseWorld<UiDialogQuizfinishGame, UiDialogQuizfinishAsset> {

    private static final float SHOW_DURATION = 0.6f;

    private static final float SHOW_SCALE = 1f;

    private static final float HIDE_SCALE = 1f;

    /**
     * Id from argument 0; used as the status key, passed to openFinish and forwarded to the
     * gamefinish dialog.
     */
    private String quizId;
    private EntitySet buttons;
    /**
     * Digit sprites built in init, merged into buttons so they move with the board.
     */
    private EntityList<SpriteEntity> numberEntities;
    private SpineAnimationEntity ribbon;

    public UiDialogQuizfinishWorld(UiDialogQuizfinishAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        // The array must hold at least two elements, since argument 1 is read further down.
        String[] args = getGame().getArguments();
        quizId = args[0];
        // First step of the status chain: "quiz" becomes "finish" here, then gamefinish turns it
        // into "family" and its family game into "complete"; any other status is left as it is.
        if (GameState.dataStore.getStatus(quizId).equals("quiz")) {
            GameState.dataStore.saveStatus(quizId, "finish");
        }
        // The set starts from the board; the buttons and score sprites added below join it for the
        // bounce.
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
                GameContext.game.removePopup(getGame());
                GameContext.game.startGame(UiCourseGame.getInstance());
            }
        });
        buttons.addEntity(home);

        // 课后小游戏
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
                // openFinish hands the opened game to this callback; events other than
                // EVENT_FINISH are ignored, and this dialog's popup has already been removed.
                GameState.assets.openFinish(quizId, game -> {
                    game.getWorld().addMessageListener((event, payload) -> {
                        if (event.equals("EVENT_FINISH")) {
                            // The shared gamefinish instance gets the quiz id as its only
                            // argument, which its world reads as argument 0, and is then added as
                            // a popup.
                            JadeGame gamefinish = UiDialogGamefinishGame.getInstance();
                            gamefinish.setArguments(new String[]{quizId});
                            GameContext.game.addPopupGame(gamefinish);
                        }
                    });
                });
            }
        });
        buttons.addEntity(game);

        // TV 上隐藏课后小游戏按钮，返回按钮下移
        if (GameSettings.launchType == LaunchType.TV) {
            game.setVisible(false);
            home.setY(home.getY() + 100.0f);
        }

        // 分数的每一位数字，后接“分”
        numberEntities = new EntityList<>();
        // Each character picks the image "number" plus that character, and the length picks the
        // slot row. For "85", number8 goes to pos_2_1, number5 to pos_2_2 and fen to pos_2_3. An
        // empty string, or one longer than three, names a slot that AssetInfo does not declare.
        String text = getGame().getArguments()[1];
        for (int i = 0; i < text.length(); i++) {
            // A new sprite is made for each character, so a repeated digit such as the zeros in
            // "100" gets its own entity.
            SpriteEntity number = new SpriteEntity(asset.getTextureRegion("number" + text.charAt(i)));
            number.setPosition(getEntity("pos_" + text.length() + "_" + (i + 1)).getPosition());
            addEntity(number);
            numberEntities.add(number);
        }
        // The suffix always takes slot length+1, right after the last digit.
        SpriteEntity number = new SpriteEntity(asset.getTextureRegion("fen"));
        number.setPosition(getEntity("pos_" + text.length() + "_" + (text.length() + 1)).getPosition());
        addEntity(number);

        // Joining the score sprites to buttons makes them rise with the board in markStarted.
        buttons.addEntities(numberEntities);
        buttons.addEntity(number);

        ribbon = (SpineAnimationEntity) getEntity("ribbon");
        // The ribbon is parked 50 above the world height before markStarted plays its effect
        // animation.
        ribbon.setY(getWorldHeight() + 50);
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
                // world's tween manager.
                scheduleRepeating(() -> {
                    Tween.to(getEntity("next"), EntityAccessor.SCALE, 0.3f)
                            .target(1.2f)
                            .targetRelative(1, 0f)
                            .start(getTweenManager());
                }, 1, 1.2f);

                // v_game is the only voice declared in this package's VoiceInfo.
                playVoice("v_game");
            }
        }).start();
        // The sound and ribbon start at once, without waiting for the bounce callback.
        playSound("firework");
        ribbon.playAnimation("effect");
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
