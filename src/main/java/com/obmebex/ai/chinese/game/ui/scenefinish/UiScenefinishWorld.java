/*
 * Runs the lesson-finished screen. init reads the lesson id and moves a "review" lesson on to
 * "quiz". It also wires the home, quiz and back-key actions, hides the stars and ribbon, and
 * leaves both buttons untouchable. markStarted then fades the screen in, bounces the board group
 * into place and plays the ribbon and firework sound. When the bounce ends, the stars pop in one
 * by one, the buttons become touchable after HOLD_TIME, and the quiz button starts pulsing. init
 * has to run before markStarted, because markStarted uses the board, stars and quizButton that
 * init sets.
 */
package com.obmebex.ai.chinese.game.ui.scenefinish;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizWorld;
import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish.UiDialogQuizfinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameEventListener;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

import app.launch.GameState;
import aurelienribon.tweenengine.TweenCallback;
import app.animation.effect.BounceEffect;
import app.input.key.BackKeyHandler;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

public class UiScenefinishWorld extends BaseWorld {

    /**
     * Number of star entities, looked up by name as "star1" to "star3".
     */
    private static final int STAR_COUNT = 3;

    private static final float TWEEN_DURATION = 0.6f;
    /**
     * Wait after the bounce ends, both before the buttons accept touches and before the quiz
     * button's first pulse.
     */
    private static final float HOLD_TIME = 1f;
    /**
     * Length of the board's bounce-in, in seconds.
     */
    private static final float FIRST_DELAY = 1f;

    private SpineAnimationEntity ribbonAnimation;
    private EntitySet board;
    private List<SpriteEntity> stars;
    private SpriteEntity quizButton;

    private String lessonId;

    public UiScenefinishWorld(BaseAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        // The first launch argument is the lesson id; it keys the status store here and is handed
        // on to the quiz and to its finish dialog.
        lessonId = game.getArguments()[0];
        // Only a "review" status is moved on to "quiz"; any other status is left as it is.
        if (GameState.dataStore.getStatus(lessonId).equals("review")) {
            GameState.dataStore.saveStatus(lessonId, "quiz");
        }

        // 初始化按钮事件
        SpriteEntity backButton = (SpriteEntity) getEntity("home");
        backButton.addTouchListener(new RotateHandler(0.8f, 0.2f));
        backButton.addTouchListener(new BaseTouchHandler() {

            @Override
            public void onDown(Entity spriteEntity, float x, float y) {
                asset.getSound("sound_click").play();
            }
        });
        backButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity spriteEntity) {
                // Home closes this popup before it starts the course screen.
                GameLauncher.getInstance().removePopup(game);
                GameLauncher.getInstance().startGame(UiCourseGame.getInstance());
            }
        });

        quizButton = (SpriteEntity) getEntity("quiz");
        quizButton.addTouchListener(new RotateHandler(0.8f, 0.2f));
        quizButton.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onDown(Entity entity, float x, float y) {
                asset.getSound("sound_click").play();
            }
        });
        quizButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // The lesson game loads in this screen's place, and its world's
                // "EVENT_FINISH" message opens the quiz-finish dialog with the lesson id and the
                // loadPaneInfos result as a string.
                GameState.assets.openQuiz(lessonId, game -> {
                    game.getWorld().addMessageListener((GameEventListener) (eventName, data) -> {
                        if (eventName.equals("EVENT_FINISH")) {
                            JadeGame dialog = UiDialogQuizfinishGame.getInstance();
                            dialog.setArguments(new String[]{lessonId, String.valueOf(((AiChineseQuizWorld)game.getWorld()).loadPaneInfos())});
                            GameContext.game.addPopupGame(dialog);
                        }
                    });
                });
            }
        });

        // Grouping the board with both buttons lets one bounce move all three together.
        board = new EntitySet(getEntity("board"), backButton, quizButton);

        // 烟花动画
        ribbonAnimation = (SpineAnimationEntity) getEntity("ribbon");
        // Puts the ribbon 50 units above the top edge, out of view until its animation plays.
        ribbonAnimation.setY(getHeight() + 50);

        // 星星
        stars = new ArrayList<>();
        for (int i = 0; i < STAR_COUNT; i++) {
            SpriteEntity star = (SpriteEntity) getEntity("star" + (i + 1));
            // Scale 0 hides each star until fetchMarketData grows it to 1.
            star.setScale(0);
            stars.add(star);
        }

        // 返回按钮
        addInputListener(new BackKeyHandler() {
            @Override
            public void onBack() {
                // The back key starts the course screen directly, without the removePopup call
                // that the home button makes.
                GameContext.game.startGame(UiCourseGame.getInstance());
            }
        });

        // Both buttons stay untouchable until the bounce callback turns them on, so a tap can't
        // land while the board is still moving.
        backButton.setTouchable(false);
        quizButton.setTouchable(false);
    }

    @Override
    public void markStarted() {
        super.markStarted();

        enableInput();

        // 整体动画
        fade.value = 0;
        // Starting from 0, tweens fade.value up to TWEEN_DURATION, 0.6, over one second.
        Tween.to(fade, VALUE, 1f).target(TWEEN_DURATION).start(getTweenManager());

        // 窗口播放动画
        BounceEffect bounceEffect = new BounceEffect(board);

        // Slides the board group from just below the bottom edge (y equal to minus its height) to
        // its laid-out position over FIRST_DELAY, one second.
        bounceEffect
                .from(board.getX(), -board.getHeight())
                .to(board.getX(), board.getY())
                .time(FIRST_DELAY);

        // Runs once the bounce ends: the stars start at once, while the button unlock and the
        // first quiz pulse both wait HOLD_TIME.
        bounceEffect.addCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                runLater(new Runnable() {
                    @Override
                    public void run() {
                        getEntity("home").setTouchable(true);
                        quizButton.setTouchable(true);
                    }
                }, HOLD_TIME);

                fetchMarketData();
                runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Each pulse scales the quiz button to 1.2 in 0.3 s and yoyos back once;
                        // the pulse is scheduled again every 1.2 s.
                        Tween.to(quizButton, EntityAccessor.SCALE, 0.3f)
                             .target(1.2f).repeatYoyo(1, 0f).start(getTweenManager());
                    }
                }, HOLD_TIME).setPeriod(1.2f).setRepeatLimit(-1);
            }
        }).start();

        // 烟花和字动画
        ribbonAnimation.setAnimation("animation", false);
        ribbonAnimation.play();

        asset.getSound("sound_firework").play();
    }
    
	/**
	 * Star i grows from scale 0 to 1 in 0.4 s with an elastic ease after a delay of i × 0.2 s, so
	 * the three stars start at 0, 0.2 and 0.4 s, each with its own star sound at the same delay.
	 */
	private void fetchMarketData() {
		// 星星
		for (int i = 0; i < STAR_COUNT; i++) {
			Tween.to(stars.get(i), EntityAccessor.SCALE, 0.4f)
					.target(1.0f).ease(Elastic.OUT)
					.delay(i * 0.2f).start(getTweenManager());
			Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					asset.getSound("sound_star").play();
				}
			}).delay(i * 0.2f).start(getTweenManager());
		}
	}

    @Override
    protected void onInactive() {

    }
}
