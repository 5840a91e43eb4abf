/*
 * Drives the mode picker for one book, whose key arrives as the game's first argument. markStarted
 * reads the saved status for that key and plays an intro whose book animation shows how far the
 * child has got. Then it makes the single Spine entity touchable, and a press is routed by
 * bounding box to reading, quiz, after-class game or parent-child mode, or else closes the picker.
 * Entering a mode moves the saved status from quiz to finish to family to complete. Each mode's
 * finish event decides whether a result dialog pops up or the course screen starts.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizWorld;
import com.obmebex.ai.chinese.game.test.ui.game.TestUiGameGame;
import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish.UiDialogQuizfinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.game.GameEventListener;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;

import app.launch.GameState;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import touch.tap.TapHandler;

/**
 * 常用选择方式对话框世界对象类
 */

public class UiModeWorld extends BaseWorld<UiModeGame, UiModeAsset> {

	/**
	 * Key for the saved progress status, set from the first argument in onBeforeInit; the game
	 * must therefore be given at least one argument before this world starts.
	 */
	private String stateKey;
	/**
	 * Codes for the four known status strings; markStarted maps any other string to -1.
	 */
	private static final int STATE_COMPLETE = 0;
	private static final int STATE_FAMILY = 1;
	private static final int STATE_FINISH = 2;
	private static final int STATE_QUIZ = 3;
	/**
	 * Spine track numbers for the finish and family buttons; the touch handler uses the same
	 * tracks 4 and 5 as plain numbers.
	 */
	private static final int SLOT_FOUR = 4;
	private static final int SLOT_FIVE = 5;

	// 其他游戏事件
	public static final String EVENT_DISMISS = "EVENT_DISMISS";

	// 对象
	private SpineAnimationEntity modeAnimation;

	// 构造器
	public UiModeWorld(UiModeAsset asset) {
		super(asset);
	}

	// 关闭本界面
	private void dismiss() {
		// Removes this game's popup from the shared app game.
		GameContext.game.removePopup(game);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		stateKey = game.getArguments()[0];

		modeAnimation = (SpineAnimationEntity) getEntity("button");
		// Kept untouchable until the book intro in markStarted finishes, so early taps do nothing.
		modeAnimation.setTouchable(false);

		// Only in full-screen mode, an extra text label is added that opens the test game for the
		// same book key.
		if (DisplayConfig.fullScreen) {
			TextEntity testDialog = new TextEntity("测试中心", 36, Color.WHITE, asset.getFontDataForConfig(Fonts.sourceHanSansFont));
			testDialog.setPosition(getContentOffsetX() + 1000, getContentOffsetY() + 200);
			addEntity(testDialog);
			testDialog.addTouchListener(new TapHandler<TextEntity>() {
				@Override
				public void onTap(TextEntity entity) {
					TestUiGameGame.getInstance().setArguments(new String[]{stateKey});
					GameContext.game.startGame(TestUiGameGame.getInstance());
				}
			});
		}
	}

	private void startFamily() {
		// The voice plays first, and the mode opens only when it completes.
		playVoice("v_family").onComplete(() -> {
			GameState.assets.openFamily(stateKey, game -> {

				// 首次进入亲子对战时推进进度
				String state = GameState.dataStore.getStatus(stateKey);
				// On the first entry the status moves to complete here. The finish event below
				// saves complete again and goes to the course screen in every case.
				if (state.equals("family")) {
					GameState.dataStore.saveStatus(stateKey, "complete");
				}

				game.getWorld().addMessageListenerSafe((type, objects) -> {
					if (type.equals("EVENT_FINISH")) {
						GameState.dataStore.saveStatus(stateKey, "complete");
						GameContext.game.startGame(UiCourseGame.getInstance());
					}
				});

			});
		});
	}

	private void startFinish() {
		playVoice("v_finish").onComplete(() -> {
			GameState.assets.openFinish(stateKey, game -> {
				// Read before the save below and captured by the listener, so the finish event
				// still sees the old value. Example: status finish becomes family now, and on
				// EVENT_FINISH the game-finish dialog pops up with the book key; any other status
				// just returns to the course screen.
				String state = GameState.dataStore.getStatus(stateKey);
				if (state.equals("finish")) {
					GameState.dataStore.saveStatus(stateKey, "family");
				}

				game.getWorld().addMessageListenerSafe((type, objects) -> {
					if (type.equals("EVENT_FINISH")) {
						if (state.equals("finish")) {
							JadeGame game2 = UiDialogGamefinishGame.getInstance();
							game2.setArguments(new String[]{stateKey});
							GameContext.game.addPopupGame(game2);
						} else {
							GameContext.game.startGame(UiCourseGame.getInstance());
						}
					}
				});
			});
		});
	}

	private void startQuiz() {
		playVoice("v_quiz").onComplete(() -> {
			GameState.assets.openQuiz(stateKey, game -> {

				// 首次进入测试题时推进进度
				String state = GameState.dataStore.getStatus(stateKey);
				// Same pattern as the after-class game: a first visit moves quiz to finish. When
				// the quiz ends, it shows the quiz-finish dialog with the book key and the text of
				// loadPaneInfos.
				if (state.equals("quiz")) {
					GameState.dataStore.saveStatus(stateKey, "finish");
				}

				game.getWorld().addMessageListener((GameEventListener) (type, objects) -> {
					if (type.equals("EVENT_FINISH")) {
						if (state.equals("quiz")) {
							JadeGame game2 = UiDialogQuizfinishGame.getInstance();
							// The cast assumes openQuiz handed back a game whose world is an
							// AiChineseQuizWorld.
							game2.setArguments(new String[]{stateKey, String.valueOf(((AiChineseQuizWorld) game.getWorld()).loadPaneInfos())});
							GameContext.game.addPopupGame(game2);
						} else {
							GameContext.game.startGame(UiCourseGame.getInstance());
						}
					}
				});
			});
		});
	}

	private void startBook() {
		playVoice("v_start").onComplete(() -> {
			JadeGame game2 = UiDialogBookmodeGame.getInstance();
			game2.setArguments(new String[]{stateKey});
			// The dismiss listener is attached in the callback passed to addPopupGame, on the book
			// dialog's world.
			GameContext.game.addPopupGame(game2, () -> {
				game2.getWorld().addMessageListenerSafe((type, objects) -> {
					// When the book dialog closes, input comes back and the start button returns
					// to its idle track. This is the only call to enableInput in this world.
					if (type.equals("EVENT_DISMISS")) {
						enableInput();
						modeAnimation.playAnimation(2, "start_idle");
					}
				});
			});
		});
	}

	/*-********************************- 组件初始化 -**********************************-*/

	@Override
	public void init() {
		super.init();
	}

	/**
	 * Empty, so no console overlay is created for this world.
	 */
	@Override
	protected void createConsoleOverlay() {
	}

	@Override
	public void markStarted() {
		super.markStarted();

		int state;
		String bookState;
		// Example: a status of finish maps to STATE_FINISH and book_in_3. Complete and family both
		// give book_in_4, while quiz and any unknown value give book_in_2.
		String source = GameState.dataStore.getStatus(stateKey);
		switch (source) {
			case "complete":
				state = STATE_COMPLETE;
				break;
			case "family":
				state = STATE_FAMILY;
				break;
			case "finish":
				state = STATE_FINISH;
				break;
			case "quiz":
				state = STATE_QUIZ;
				break;
			default:
				state = -1;
				break;
		}

		switch (state) {
			case STATE_COMPLETE:
				bookState = "book_in_4";
				break;
			case STATE_FAMILY:
				bookState = "book_in_4";
				break;
			case STATE_FINISH:
				bookState = "book_in_3";
				break;
			case STATE_QUIZ:
				bookState = "book_in_2";
				break;
			default:
				bookState = "book_in_2";
				break;
		}

		// 底图和动画的动画
		tweenAlpha(0.7F, 1);
		playEffect("animation");
		runDelayed(() -> playEffect("star_1").loop(), 0.3F);
		SpineAnimationEntity.onComplete(modeAnimation.playAnimation(0, "yangyang_in"), () -> {
			modeAnimation.playAnimation(0, "yangyang_idle").setLoop(true);
		});

		// Only when the book intro ends does the entity become touchable and the idle tracks
		// start.
		SpineAnimationEntity.onComplete(modeAnimation.playAnimation(1, bookState), () -> {
			modeAnimation.playAnimation(1, "book_idle").setLoop(true);
			modeAnimation.setTouchable(true);

			// 是否可以点击亲子和完成
			switch (bookState) {
				case "book_in_3":
					modeAnimation.playAnimation(SLOT_FOUR, "finish_idle").setLoop(true);
					break;
				case "book_in_4":
					modeAnimation.playAnimation(SLOT_FOUR, "finish_idle").setLoop(true);
					modeAnimation.playAnimation(SLOT_FIVE, "family_idle").setLoop(true);
					break;
				default:
					break;
			}

			// 默认为静止状态
			modeAnimation.playAnimation(2, "start_idle").setLoop(true);
			modeAnimation.playAnimation(3, "quiz_idle").setLoop(true);
		});

		modeAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
			@Override
			public void onDown(SpineAnimationEntity entity, float touchX, float touchY) {
				// Input is switched off at the first press; in this world only the book dialog's
				// dismiss event turns it back on.
				UiModeWorld.this.disableInput();

				// Areas are checked in the order start, quiz, finish, family, and the first hit
				// wins. A press in none of them closes the picker.
				if (modeAnimation.hitBoundingBox("bb_start", touchX, touchY)) {
					//读绘本
					playEffect("click_1");
					startBook();
					modeAnimation.playAnimation(2, "start_effect");
				} else if (modeAnimation.hitBoundingBox("bb_quiz", touchX, touchY)) {
					//测试题
					playEffect("click_3");
					startQuiz();
					modeAnimation.playAnimation(3, "quiz_effect");
				} else if (modeAnimation.hitBoundingBox("bb_finish", touchX, touchY)) {
					// 课后小游戏
					playEffect("click_5");
					modeAnimation.playAnimation(4, "finish_effect");
					startFinish();
				} else if (modeAnimation.hitBoundingBox("bb_family", touchX, touchY)) {
					// 亲子
					playEffect("click_4");
					startFamily();
					modeAnimation.playAnimation(5, "family_effect");
				} else {
					// 返回
					notifyMessage(EVENT_DISMISS);
					dismiss();
				}
			}
		});
	}

	@Override
	public void resetAudio() {
		// Stops any voice still playing through the shared app game, such as a mode's lead-in
		// voice.
		GameContext.game.stopVoice();
	}
}
