/*
 * Runs a tap-the-right-block finish game: a grid of five rows of four Spine blocks moves each
 * frame while rising is set, and the player answers row by row, starting with row 0, the row with
 * the highest Y and the first to reach endY. A right tap passes touch listening to the next row
 * and speeds the rise. A wrong tap, or a listening row passing endY, costs a life through
 * wrongCount and pauses or drops the grid. Once an answered row 0 passes endY it is moved below
 * the rest, rows are renumbered and row 4 gets a new word. The stages run in the order set by
 * addStages, each calling nextStage when its sound or animation ends.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.action.timed.RepeatAction;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.Arrays;

public class Book42FinishWorld extends BaseFinishWorld<Book42FinishGame, Book42FinishAsset> {

	private static final float END_OFFSET = 249;
	/**
	 * Together with GAP, sets how far below the reference block a recycled row is placed: with
	 * referenceY 100 the row goes to 100 - 248 - 7 = -155.
	 */
	private static final float TARGET_OFFSET = 248;
	// 两排之间的间隔
	private static final float GAP = 7;
	// 刚开始的上移速度
	private static final float INITIAL_SPEED = 150;

	/**
	 * Z order given to every block.
	 */
	private static final int DEFAULT_LAYER = 1;
	/**
	 * Each row holds four blocks, and ROW values run from 0 to ROW_COUNT - 1 except during
	 * recycling in update.
	 */
	private static final int ROW_COUNT = 5;

	/**
	 * Data key for a block's row index; the filter classes read the literal "ROW", so the two must
	 * stay equal.
	 */
	private static final String ROW_KEY = "ROW";

	/**
	 * Question words are handed out in pool order. Each word is used to build the right_, wrong_
	 * and right_effect_ texture names, and it becomes the block's VALUE, which is played as a
	 * voice id.
	 */
	private static final String[] WORDS = { "关", "向", "巨", "影", "矮", "还" };

	/**
	 * Frame whose power_lost_N animation shows the lives lost, with N taken from wrongCount.
	 */
	private SpineAnimationEntity frame;

	/**
	 * All twenty blocks; update re-sorts this list bottom to top on each rising frame, so list
	 * order is not row order.
	 */
	private EntityList<SpineAnimationEntity> blocks;

	// 方块的上升速度
	private float riseSpeed;
	// 目标线的高度
	private float endY;
	/**
	 * Y of lowest_position; riseBlocks shifts every block by endY - lowestY.
	 */
	private float lowestY;
	private CyclicList<String> wordPool;

	/**
	 * Gates the per-frame movement in update. EncourageAction sets it, and so does the end of each
	 * penalty animation while fewer than five lives are lost. It is cleared on a wrong tap or when
	 * a listening row reaches endY.
	 */
	private boolean rising;

	// 正确回答次数
	private int correctCount;
	// 错误回答次数
	private int wrongCount;

	public Book42FinishWorld(Book42FinishAsset asset) {
		super(asset);
	}

	/**
	 * Builds the grid before any question is set, because setupRowQuestions and refreshRowAnswers
	 * pick blocks by their ROW data; only row 0 starts out listening for taps.
	 */
	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		((SpineAnimationEntity) getEntity("scene_fg")).playSequence("idle_1", "idle_2", "idle_3", "idle_4", "idle_5").loop();

		frame = (SpineAnimationEntity) getEntity("frame");
		frame.setFrames(frame.createLayer("layer_block", 1));
		frame.setAnimation("in");

		Entity rank = getEntity("rank");
		rank.setVisible(false);

		Vector2 startPosition = getEntity("start_position").getPosition();
		blocks = new EntityList<SpineAnimationEntity>();
		for (int i = 0; i < ROW_COUNT; i++) {
			int layer = DEFAULT_LAYER;
			for (int j = 0; j < 4; j++) {
				SpineAnimationEntity entity = new SpineAnimationEntity(new SpineAnimation(
						asset.getSpine("block"), true));
				entity.setZOrder(layer);
				// Column j sits 256 to the right and row i sits 255 below the start: row 2, column
				// 3 lands at start.x + 768, start.y - 510.
				entity.setX(startPosition.x + 256 * j);
				entity.setY(startPosition.y - 255 * i);

				entity.putData(ROW_KEY, i);

				addEntity(entity);
				blocks.add(entity);
			}
		}

		riseSpeed = INITIAL_SPEED;
		endY = getEntity("end_position").getY();
		lowestY = getEntity("lowest_position").getY();

		wordPool = new CyclicList<String>(Arrays.copyOf(WORDS, WORDS.length));

		// Rows 0 to 4 take the first five pool words in order.
		for (int i = 0; i < ROW_COUNT; i++) {
			setupRowQuestions(i);
		}

		refreshRowAnswers(0);
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markStarted() {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady() {
		// Stages and music start only once entities are ready.
		super.markEntitiesReady();
		addStages();

		playMusic("bgm");
	}

	private void addStages() {
		setStages(new OpeningAction(),//加载
				new CountdownEffect(),//倒计时
				new EncourageAction(),//监听
				new ResultMessage(),//结束判断
				new RibbonCelebration(),//庆祝彩条
				new RankReveal()//评分
				);
	}

	/**
	 * Penalty for letting a listening row reach endY: each block is tweened over half a second to
	 * its Y minus (endY - lowestY). For example, endY 900 and lowestY 100 move every block by 800.
	 */
	private void riseBlocks() {
		// rise_up
		playEffect("rise_up");

		// Input is removed so no tap lands during the drop.
		blocks.forEach(Entity::clearTouchListeners);

		Timeline t0 = Timeline.createParallel();
		for (int i = 0; i < blocks.size(); i++) {
			t0.push(Tween
					.to(blocks.get(i), EntityAccessor.Y, 0.5f)
					.target(blocks.get(i).getY() - (endY - lowestY)));
		}

		// After the drop, a life is taken and row 0's right block plays its right animation. Only
		// when that ends does rising resume, with row 1 listening, unless five lives are gone.
		t0.setCallback((tweenEvent, tweenSource) -> {
			wrongCount++;

			frame.playAnimation("power_lost_" + wrongCount);

			SpineAnimationEntity redEntity = blocks
					.find(ZeroRowFlaggedFilter.INSTANCE);
			redEntity.getSpineByName("right").onComplete(() -> {
				if (wrongCount < 5) {
					rising = true;
					refreshRowAnswers((int) redEntity.getData(ROW_KEY) + 1);
				}
			});
		}).setCallbackTriggers(TweenCallback.COMPLETE);

		t0.start(getTweenManager());
	}

	/**
	 * Enables one row and gives it a tap handler that routes by the FLAG set in setupRowQuestions.
	 * Callers clear all listeners first, so at most one row listens, and update reads a non-empty
	 * listener list as a row still waiting for an answer.
	 */
	private void refreshRowAnswers(int rowLine) {
		EntityList<SpineAnimationEntity> blocksList = (EntityList<SpineAnimationEntity>) blocks.filter(new RowFilter(rowLine));

		blocksList.each(Entity::setEnabled, true);
		blocksList.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
			@Override
			public void onDown(SpineAnimationEntity entity, float x, float y) {
				boolean isRight = (Boolean) entity.getData(ViewState.FLAG);
				if (isRight) {
					onRightAnswer(entity);
				} else {
					onWrongAnswer(entity);
				}
			}
		});
	}

	/**
	 * Clears the listeners before handing them to the next row, so a second tap in the answered
	 * row does nothing. Each right answer adds 5 to riseSpeed, so after four right answers the
	 * grid moves 170 per second.
	 */
	private void onRightAnswer(SpineAnimationEntity entity) {
		playEffect("right_answer_8");
		playVoice((String) entity.getData(ViewState.VALUE));

		blocks.forEach(Entity::clearTouchListeners);

		entity.getSpineByName("right");
		refreshRowAnswers((int) entity.getData(ROW_KEY) + 1);

		riseSpeed += 5;

		correctCount++;
	}

	/**
	 * Stops the grid and removes input. After the tapped block's wrong animation, a life is taken
	 * and the same row's correct block is shown. Once that ends, play resumes from the next row
	 * unless this was the fifth loss.
	 */
	private void onWrongAnswer(SpineAnimationEntity entity) {
		playEffect("wrong_answer_9");
		blocks.forEach(Entity::clearTouchListeners);
		// 停止上升
		rising = false;

		entity.getSpineByName("wrong").onComplete(() -> {
			wrongCount++;
			frame.playAnimation("power_lost_" + wrongCount);

			playEffect("right_answer_8");
			SpineAnimationEntity redEntity = blocks
					.find(new SameRowFlaggedFilter(entity));

			redEntity.getSpineByName("right").onComplete(() -> {
				if (wrongCount < 5) {
					// 继续上升需要点击完事了再上
					rising = true;
					refreshRowAnswers((int) redEntity.getData(ROW_KEY) + 1);
				}

			});
		});

	}

	/**
	 * Dresses a row's four blocks with the next pool word. One block, chosen by a random index
	 * over 0 to 3, gets the right_ texture and FLAG true; the others get wrong_ and FLAG false.
	 * All four store the word as VALUE and get its right_effect_ texture.
	 */
	private void setupRowQuestions(int row) {
		EntityList<SpineAnimationEntity> blocksList = (EntityList<SpineAnimationEntity>) blocks.filter(new RowIndexFilter(row));

		String queriedWord = wordPool.next();

		// 设置标准答案所在的位置
		int rightIndex = RandomUtil.randomInt(0, 3, true);

		blocksList.visit((entity, i) -> {
			entity.resetAll();

			if (i == rightIndex) {
				entity.setAttachmentTexture("att_question", asset.getTextureRegion("right_" + queriedWord),
						true);
				entity.putData(ViewState.FLAG, true);
			} else {
				entity.setAttachmentTexture("att_question", asset.getTextureRegion("wrong_" + queriedWord),
						true);
				entity.putData(ViewState.FLAG, false);
			}
			
			entity.setAttachmentTexture("att_right_effect",
					asset.getTextureRegion("right_effect_" + queriedWord), true);
			entity.putData(ViewState.VALUE, queriedWord);
		});
	}

	/**
	 * A block of the lowest row, the one a recycled row is placed under.
	 */
	static boolean acceptsEntity(SpineAnimationEntity entity) {
		return (int) entity.getData(ROW_KEY) == ROW_COUNT - 1;
	}

	/**
	 * While rising, each block moves by delta * riseSpeed, for example 150 * 0.016 = 2.4 in one
	 * frame. Blocks are walked bottom to top and the walk stops at the first block above endY, so
	 * the blocks after it in the walk keep their Y for that frame.
	 */
	@Override
	public synchronized void update(float delta) {
		super.update(delta);

		if (rising) {
			float toRise = delta * riseSpeed;

			// 为后面设置最低高度时使用
			Entity first = blocks.find(SpineEntityFilter.INSTANCE);
			// Read before sorting; the recycled row is placed relative to this block.
			float referenceY = first.getY();

			// 进行上移
			blocks.sortWith(DirectionComparator.BOTTOM_TO_TOP);
			for (SpineAnimationEntity entity : blocks) {
				// 到达顶部
				if (entity.getY() > endY) {
					// A block that still has listeners belongs to the unanswered row, so reaching
					// endY counts as a miss.
					if (entity.getTouchListeners().size() > 0) {
						rising = false;

						riseBlocks();
					}else {
						// Otherwise row 0 was answered: it is tagged 5 and moved under the
						// reference block. Rows 1 to 5 are then renumbered 0 to 4 and shifted by
						// this frame's step, which leaves the recycled row as row 4.
						EntityList<SpineAnimationEntity> continuousBlock = (EntityList<SpineAnimationEntity>) blocks.filter(ZeroRowFilter.INSTANCE);

						continuousBlock.each(Entity::putData, ROW_KEY, 5);
						continuousBlock.each(SpineAnimationEntity::setY,
								referenceY - TARGET_OFFSET - GAP);

						for (int i = 1; i <= 5; i++) {
							EntityList<SpineAnimationEntity> list1 = (EntityList<SpineAnimationEntity>) blocks.filter(new RowNumberFilter(i));
							list1.each(Entity::putData, ROW_KEY, i - 1);
							list1.each(block -> {
								block.setY(block.getY() + toRise);
							});
						}

						// The recycled row, now row 4, gets a new word.
						setupRowQuestions(4);
					}
					
					// Only one block reaching endY is handled per frame.
					return;
				}
				entity.setY(entity.getY() + toRise);
			}
		}
	}

	private void beforeNextStage() {
	}

	/**
	 * Play stage: starts the rise and, on a repeating schedule, plays a random encouragement voice
	 * when isIdle holds. When FinishWorldCondition holds for this stage, it cancels that timer and
	 * advances.
	 */
	class EncourageAction extends JadeStage {
		// 生命全部失去时结束
		public boolean allCorrect() {
			return wrongCount == 5;
		}

		@Override
		public void onStart() {
			rising = true;

			RepeatAction timer = scheduleRepeating(() -> {
				if (isIdle()) {
					playVoice(RandomUtil.randomItem(new String[] { "v_encourage_1",
							"v_encourage_2", "v_encourage_3" }));
				}
				

			}, 10, 10);
			
			runWhen(new FinishWorldCondition(this), () -> {
				if (timer != null && timer.isRunning()) {
					timer.cancel();
				}
				
				nextStage();
			});
		}
	}

	/**
	 * Draws the countdown above everything and advances when its effect animation completes.
	 */
	private class CountdownEffect extends JadeStage {
		@Override
		public void onStart() {
			SpineAnimationEntity countdown = (SpineAnimationEntity) getEntity(
					"countdown");
			countdown.setZOrder(Integer.MAX_VALUE);

			playEffect("countdown_1");

			countdown.getSpineByName("effect").onComplete(() -> nextStage());
		}
	}

	/**
	 * Plays heart_in 0.633 s after come_up_25 and advances once both intro voices finish. The
	 * frame switches to a looping idle when its in animation ends.
	 */
	private class OpeningAction extends JadeStage {
		@Override
		public void onStart() {
			playEffect("come_up_25");

			runDelayed(() -> {
				playEffect("heart_in");
			}, 0.6333333f);

			playAll(new String[] { "v_opening", "v_1" }).onComplete(() -> nextStage());

			frame.getSpineByName("in").onComplete(() -> {
				frame.playAnimation("idle", true);
			});
		}
	}

	/**
	 * Picks the closing voice by whether any answer was right, then advances when it ends.
	 */
	private class ResultMessage extends JadeStage {
		@Override
		public void onStart() {
			playVoice(correctCount > 0? "v_finish" : "v_finish_fail").onComplete(() -> {
				nextStage();
			});
		}
	}

	/**
	 * Puts a full-screen rectangle on top that fades from alpha 0 to 0.6 over 0.75 s, and advances
	 * when the ribbon effect ends.
	 */
	private class RibbonCelebration extends JadeStage {
		@Override
		public void onStart() {
			RectangleEntity screen = new RectangleEntity(0, 0, getWorldWidth(),
					getWorldHeight());
			screen.setZOrder(Integer.MAX_VALUE);
			screen.setAlpha(0);
			addEntity(screen);

			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity(
					"ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);

			Tween.to(screen, EntityAccessor.ALPHA, 0.75f).target(0.6f)
					.start(getTweenManager());

			playEffect("celebrate_1");

			ribbon.getSpineByName("effect").onComplete(() -> nextStage());
		}
	}

	/**
	 * Shows the rank panel and counts its four digit slots up to correctCount.
	 */
	private class RankReveal extends JadeStage {
		@Override
		public void onStart() {
			SpineAnimationEntity rank = (SpineAnimationEntity) getEntity(
					"rank");
			rank.setZOrder(Integer.MAX_VALUE);
			rank.setVisible(true);

			playEffect("rank_1").onComplete(() -> {
				runDelayed(() -> {
					nextStage();
				}, 1);
			});

			String rankAnimation = scoreToRank(correctCount);

			int score = rankToScore(rankAnimation);

			// Schedules updates 1/30 s apart; update k shows correctCount * k / score in integer
			// division, so the last one shows correctCount exactly. For example, 12 correct gives
			// rank_d, which means 60 updates over two seconds, with update 30 showing 6.
			for (int i = 0; i < score; i++) {
				int j = correctCount * (i + 1) / score;
				// 播放数字
				runDelayed(() -> {
					// Splits j into thousands, hundreds, tens and ones: 57 gives 0, 0, 5, 7.
					rank.setAttachment("score_1000", "number_" + (j / 1000) % 10);
					rank.setAttachment("score_100", "number_" + (j / 100) % 10);
					rank.setAttachment("score_10", "number_" + (j / 10) % 10);
					rank.setAttachment("score_1", "number_" + (j % 10));
				}, ((float) (i + 1)) / 30f);
			}

			rank.setAnimation("number_" + 2);
			rank.getSpineByName(rankAnimation).onComplete(() -> {
				rank.getSpineByName("idle").loop();
			});
		}

		/**
		 * Bands of correct answers: 0–3 f, 4–10 e, 11–18 d, 19–28 c, 29–40 b, 41–54 a, and any
		 * other value s.
		 */
		private String scoreToRank(int score) {
			if (score >= 0 && score <= 3) {
				return "rank_f";
			}
			if (score >= 4 && score <= 10) {
				return "rank_e";
			}
			if (score >= 11 && score <= 18) {
				return "rank_d";
			}
			if (score >= 19 && score <= 28) {
				return "rank_c";
			}
			if (score >= 29 && score <= 40) {
				return "rank_b";
			}
			if (score >= 41 && score <= 54) {
				return "rank_a";
			}
			return "rank_s";
		}

		/**
		 * Number of counting updates, from 40 for rank_f or an unknown name up to 100 for rank_s;
		 * higher ranks count up in more steps and take longer.
		 */
		private int rankToScore(String rank) {
			switch (rank) {
			case "rank_f":
			default:
				return 40;
			case "rank_e":
				return 50;
			case "rank_d":
				return 60;
			case "rank_c":
				return 70;
			case "rank_b":
				return 80;
			case "rank_a":
				return 90;
			case "rank_s":
				return 100;
			}
		}
	}
}
