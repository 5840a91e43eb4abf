/*
 * Runs the finish level of a Chinese character game: an opening scene, a bag entrance, a timed
 * quiz phase, then result, ribbon and rank stages, in the order setupStages registers them. During
 * the quiz a progress tween runs, and round sequences repeat. Each round spawns six bubbles, one
 * with the answer character and five with distractors, animates them in, waits for the right
 * bubble to be dragged onto the bag, and then clears them. When the progress tween completes, it
 * cancels the round in flight and stops all input. The stages share bubbleList, draggedEntity,
 * correctCount and roundIndex, so later stages read what earlier rounds left.
 */
package com.obmebex.ai.chinese.x.game.book35.finish;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.Arrays;

public class Book35FinishWorld extends BaseFinishWorld<Book35FinishGame, Book35FinishAsset> {

	/**
	 * The drop target for bubbles. Its enabled flag marks it busy while its right or wrong
	 * animation plays, and the idle shake timer checks that flag.
	 */
	private SpineAnimationEntity bagEntity;

	// 每轮气泡数量
	private static final int OPTION_COUNT = 6;

	/** 答案汉字候选池（本关对应的词汇, 7个汉字） */
	private static final String[] answerChars = { "东", "包", "尺", "文", "背", "西", "语" };
	/** 干扰汉字候选池（21个汉字） */
	private static final String[] distractorChars = { "打", "放", "点", "习", "声", "吃", "真", "桃", "菊", "拿", "坐", "圆", "画", "帮", "想", "谢", "明", "等", "迷", "高", "球"};

	/** 气泡列表 */
	private EntityList<SpineAnimationEntity> bubbleList;
	/**
	 * The progress bar whose tween sets how long the quiz lasts; z order 10 draws it above
	 * bubbles, which use 0 or 1.
	 */
	private SpineAnimationEntity progressEntity;
	/** 当前被拖动的气泡 */
	private SpineAnimationEntity draggedEntity;
	/** 当前拿起可以使用的词汇 */
	private CyclicList<String> answerPool;
	/**
	 * 当前拿起可以使用的模式
	 * mode_1: 气泡中是中文+item
	 * mode_2: 气泡中中文
	 */
	private CyclicList<String> modeList;
	/** 当前拿起可以使用的item */
	private CyclicList<String> itemPool;
	/** 正确气泡计数 */
	private int correctCount;
	/** 当前轮次 */
	private int roundIndex;
	/** 当前进度条执行状态 */
	private Tween progressTween;

	public Book35FinishWorld(Book35FinishAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * Looks up the scene entities, starts their "in" animations, hides the rank board until the
	 * final stage, and builds the cyclic pools that rounds draw from with next().
	 */
	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		SpineAnimationEntity fgEntity = (SpineAnimationEntity) getEntity("scene_fg");
		fgEntity.playAnimation("in");

		bagEntity = (SpineAnimationEntity) getEntity("bag");
		bagEntity.playAnimation("in");

		progressEntity = (SpineAnimationEntity) getEntity("progress");
		progressEntity.setZOrder(10);
		progressEntity.playAnimation("in");

		bubbleList = new EntityList<>();

		getEntity("rank").setVisible(false);

		// Arrays.copyOf gives the pool its own array, so nothing it does touches the static
		// answerChars.
		answerPool = new CyclicList<String>(Arrays.copyOf(answerChars, answerChars.length));
		modeList = new CyclicList<String>(new String[]{"mode_1", "mode_2"});
		itemPool = new CyclicList<String>(new String[]{"item_book", "item_eraser", "item_pen", "item_pencil_case", "item_pencil_sharpener", "item_ruler"});
	}

	/**
	 * Each stage calls nextStage() when done, so this argument order is the play order.
	 */
	private void setupStages() {
		setStages(new OpeningSceneStep(),
				new BagEntranceStep(),
				new ProgressPhaseStep(),
				new ShowResultStep(),
				new RibbonStep(),
				new RankScoreStep());
	}

	@Override
	public void markStarted() {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		setupStages();
		playMusic("bgm");
	}

	/**
	 * 环节1: 开场场景淡入 + 第一句语音
	 */
	private class OpeningSceneStep extends JadeStage {
		@Override
		public void enter() {
			playVoice("v_opening");
			playEffect("paper_in");
			SpineAnimationEntity fgEntity = (SpineAnimationEntity) getEntity("scene_fg");
			// Waits for the "in" animation started in onBeforeInit, then loops idle and advances.
			fgEntity.getSpineByName("in").onComplete(() -> {
				SpineAnimationEntity fgEntity1 = (SpineAnimationEntity) getEntity("scene_fg");
				fgEntity1.getSpineByName("idle").loop();
				nextStage();
			});
		}
	}

	/**
	 * 环节2: 背包入场动画 + 入场音效
	 */
	private class BagEntranceStep extends JadeStage {
		@Override
		public void enter() {
			playEffect("bag_in");
			// Delays the mouth sound by 16/30 ≈ 0.53 so it lands partway through the bag's
			// entrance.
			runDelayed(() -> {
				playEffect("bag_open_mouth");
			}, 16f / 30f);
			bagEntity.getSpineByName("in").onComplete(() -> {
				bagEntity.playAnimation("idle", true);
				nextStage();
			});
		}
	}

	/**
	 * 环节3: 进度阶段 = 答题阶段
	 */
	private class ProgressPhaseStep extends JadeStage {

		/**
		 * The running round; kept so the progress callback can cancel a round mid-way.
		 */
		private SequenceBuilder sequence;

		@Override
		public void enter() {
			playEffect("come_up_10");
			progressEntity.getSpineByName("in").onComplete(() -> {
				progressEntity.playAnimation("effect");
				progressEntity.playOverlay("idle").loop();
				// Completing the tween ends the quiz regardless of round state: it cancels the
				// sequence, stops repeat timers and conditional actions, cancels any touch in
				// progress, disables input and advances to the result stage.
				progressTween = progressEntity.tweenProgress(1f, 30f).setCallback((tweenEvent, tweenSource) -> {
					progressEntity.stopSpine("idle");
					playEffect("reach_progress");
					if (sequence != null && sequence.isRunning()) {
						sequence.cancel();
						sequence.stop(getActionManager());
					}
					new ObjectList<>(getActions(RepeatAction.class)).each(Action::stop, getActionManager());
					new ObjectList<>(getActions(ConditionalAction.class)).each(Action::stop, getActionManager());
					GameContext.inputController.cancelTouch();
					disableInput();
					nextStage();
				});
				// The first round starts only after the progress bar has finished entering.
				startSequence();
			});
		}

		/**
		 * Chains spawn, show, quiz and clear; on completion it bumps roundIndex and starts again
		 * unless the stage has finished. After round 0 clears, roundIndex becomes 1 and the voices
		 * switch to the "v_next" sets.
		 */
		private void startSequence() {
			this.sequence = new SequenceBuilder()
					.add(new SpawnBubblesStep())
					.add(new ShowOptionsStep())
					.add(new QuizRoundStep())
					.add(new ClearBubblesStep())
					.onComplete(() -> {
						if (isFinished()) {
							return;
						}
						roundIndex++;
						startSequence();
					})
					.start(getActionManager());
		}
	}

	/**
	 * 答题子步骤1: 安放选项 + 语音
	 */
	private class SpawnBubblesStep extends JadeStage {
		@Override
		public void enter() {
			// Pauses the timer while bubbles are rebuilt; QuizRoundStep resumes it, so setup time
			// is not counted.
			progressTween.pause();
			// Removes the previous round's bubbles from the scene; ClearBubblesStep only plays
			// their "out" animation.
			removeEntityList(bubbleList);
			bubbleList.clear();

			//选模式
			String mode = modeList.next();
			//选词汇
			String answer = answerPool.next();
			// Five distractors plus the answer give exactly OPTION_COUNT words. The two pools
			// share no character, so only one bubble ends up with FLAG true.
			String[] words = ArrayUtils.shuffle(ArrayUtils.concat(new String[][]{ArrayUtils.sample(distractorChars, 5), {answer}}));
			for (int i = 0; i < OPTION_COUNT; i++) {
				String word = words[i];
				SpineAnimationEntity bubble = new SpineAnimationEntity(asset.getSpine("bubble"));
				// Places bubble i at the scene marker position_(i+1), so markers position_1 to
				// position_6 must exist.
				bubble.setPosition(Book35FinishWorld.this.getEntity("position_" + (i + 1)).getPosition());
				bubble.setRotation(RandomUtil.random(-30f, 30f));

				bubble.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + word), true);
				// In mode_1 each bubble takes the next item from itemPool and hides "base". In
				// mode_2 no item is shown and "base" shows item_book.
				if (mode.equals("mode_1")) {
					//mode_1: 气泡中是中文+item
					bubble.setAttachment("att_item", itemPool.next());
					bubble.setAttachment("base", (String) null);
				} else {
					//mode_2: 气泡中中文
					bubble.setAttachment("att_item", (String) null);
					bubble.setAttachment("base", "item_book");
				}

				//气泡汉字
				bubble.putData(ViewState.VALUE, word);
				//是否为正确答案
				bubble.putData(ViewState.FLAG, word.equals(answer));
				// Stored so a wrong drop, or the end of time, can tween the bubble back to where
				// it spawned.
				bubble.putData(ViewState.ORG_POSITION, bubble.getPosition());
				bubble.putData(ViewState.ORG_ROTATION, bubble.getRotation());
				bubble.playAnimation("in");
				bubble.setMix("idle", "shake", 0.20f);
				addEntity(bubble);
				bubbleList.add(bubble);
			}

			// The first round uses v_1, later rounds a random v_next_*, and the answer character's
			// voice follows. finish() is called right away, without waiting for the voice.
			playVoiceWith(roundIndex == 0 ? "v_1" : RandomUtil.randomItem(new String[]{"v_next_1", "v_next_2", "v_next_3"}),
					new PlaybackAudio[]
							{
									asset.getVoice(answer, new PlaybackAudio[0])
							});
			finish();
		}
	}

	/**
	 * 答题子步骤2: 安放出来的选项 动效
	 */
	private class ShowOptionsStep extends JadeStage {

		/**
		 * Shuffling randomises the order of the staggered entrance. The step finishes when the
		 * last bubble in the shuffled list completes "in".
		 */
		@Override
		public void enter() {
			playEffect("come_up_2");
			ListUtils.shuffle(bubbleList);
			bubbleList.execute(bubble -> bubble.getSpineByName("in").onComplete(() -> {
				bubble.playAnimation("idle", true);
				if (bubble == bubbleList.last()) {
					finish();
				}
			}), 0.1f);
		}
	}

	/**
	 * 答题子步骤3: 检测输入
	 */
	class QuizRoundStep extends JadeStage {

		private RepeatAction hintTimer;
		private RepeatAction idleTimer;

		/**
		 * Resumes the timer and attaches a tap handler and a drag listener to every bubble.
		 */
		@Override
		public void enter() {
			progressTween.resume();
			//点击监听
			bubbleList.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
				@Override
				public void onUp(SpineAnimationEntity entity, float x, float y) {
					// Counts as correct only if the flagged bubble is released over the bag. Any
					// other release, including the correct bubble dropped elsewhere, goes to
					// onWrongAnswer.
					draggedEntity = null;
					if ((Boolean) entity.getData(ViewState.FLAG) && entity.collidesWith(bagEntity)) {
						onRightAnswer(entity);
						//本轮结束
					} else {
						onWrongAnswer(entity);
					}
				}

				@Override
				public void onDown(SpineAnimationEntity entity, float x, float y) {
					playEffect("touch_down_1");
					// Disabling the held bubble keeps the hint timer from shaking it; raising its
					// z order draws it above the others until it snaps back.
					entity.setEnabled(false);
					entity.setZOrder(1);
					draggedEntity = entity;
				}
			});
			//拖动监听
			bubbleList.each(Entity::addTouchListener, new DragListener());
			hintTimer = scheduleRepeating(() -> {
				// The hint shakes a random bubble among those still enabled, so held or returning
				// bubbles are skipped.
				SpineAnimationEntity bubble = RandomUtil.randomElement(bubbleList.filter(candidate -> candidate.isEnabled()));
				bubble.getSpineByName("shake").onComplete(() -> bubble.getSpineByName("idle").loop());
			}, 2, 4);
			idleTimer = scheduleRepeating(() -> {
				// Skips the bag's idle shake while its right or wrong animation runs.
				if (!bagEntity.isEnabled()) {
					return;
				}
				bagEntity.getSpineByName("shake").onComplete(() -> bagEntity.getSpineByName("idle").loop());
			}, 8, 8);
		}

		/**
		 * Every wrong release shakes the bubble, then tweens it back over 0.5 to its stored
		 * position and rotation before re-enabling it. The bag reaction and the voice only happen
		 * when the bubble was dropped on the bag.
		 */
		private void onWrongAnswer(SpineAnimationEntity bubble) {
			playEffect("bubble_2");
			bubble.getSpineByName("shake").onComplete(() -> {
				Vector2 vector2 = (Vector2) bubble.getData(ViewState.ORG_POSITION);
				float rotation = (Float) bubble.getData(ViewState.ORG_ROTATION);
				Timeline.createParallel()
						.push(Tween.to(bubble, EntityAccessor.POSITION, 0.5f).target(vector2.x, vector2.y))
						.push(Tween.to(bubble, EntityAccessor.ROTATION, 0.5f).target(rotation))
						.setCallback((tweenEvent, tweenSource) -> {
							bubble.setZOrder(0);
							bubble.setEnabled(true);
						})
						.start(getTweenManager());
			});
			if (bubble.collidesWith(bagEntity)) {
				runDelayed(() -> {
					playEffect("bag_open_mouth");
				}, 53f / 30f);
				bagEntity.setEnabled(false);
				bagEntity.getSpineByName("wrong").onComplete(() -> {
					bagEntity.setEnabled(true);
					bagEntity.getSpineByName("idle").loop();
				});
				// In round 0 the feedback also plays the voice of the correct character, found by
				// its FLAG.
				if (roundIndex == 0) {
					//首次错误读正确的汉字拼音
					playVoiceWith("v_1_wrong", new PlaybackAudio[]{
							asset.getVoice((String) bubbleList.find(candidate -> (Boolean) candidate.getData(ViewState.FLAG)).getData(ViewState.VALUE), new PlaybackAudio[0])});
				} else {
					playVoice(RandomUtil.randomItem(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
				}
			}
		}

		/**
		 * Pauses the timer, cancels both repeat timers and removes touch listeners, so no further
		 * input counts this round. The bubble then flies to the bag's bone_target in 7/30 while
		 * the bag plays "right", and the round finishes 2 later.
		 */
		private void onRightAnswer(SpineAnimationEntity bubble) {
			progressTween.pause();
			hintTimer.cancel();
			idleTimer.cancel();
			bubbleList.each(Entity::clearTouchListeners);
			correctCount++;
			playVoice(roundIndex == 0 ? "v_1_right" : RandomUtil.randomItem(new String[]{"v_next_right_1",
					"v_next_right_2", "v_next_right_3"}));
			runDelayed(() -> {
				playEffect(RandomUtil.randomItem(new String[]{"bag_eat", "bag_eat_1", "bag_eat_2", "bag_eat_3"}));
			}, 7f / 30f);
			bagEntity.setEnabled(false);
			bagEntity.getSpineByName("right").onComplete(() -> {
				bagEntity.setEnabled(true);
				bagEntity.playAnimation("idle", true);
			});
			bubble.getSpineByName("eat").onComplete(() -> removeEntity(bubble));
			Vector2 target = new Vector2(bagEntity.getBone("bone_target").getWorldX(), bagEntity.getBone("bone_target").getWorldY());
			Tween.to(bubble, EntityAccessor.POSITION, 7f / 30f).target(target.x, target.y).start(getTweenManager());
			runDelayed(() -> {
				finish();
			}, 2);
		}

	}

	/**
	 * 答题子步骤4: 清除当前出题气泡
	 */
	private class ClearBubblesStep extends JadeStage {
		/**
		 * Plays "out" on the bubbles in random staggered order and finishes when the last one
		 * completes.
		 */
		@Override
		public void enter() {
			ListUtils.shuffle(bubbleList);
			bubbleList.execute(bubble -> bubble.getSpineByName("out").onComplete(() -> {
				if (bubble == bubbleList.last()) {
					finish();
				}
			}), 0.1f);
		}
	}

	/**
	 * 环节4: 结果展示 + 结束总结语音
	 */
	private class ShowResultStep extends JadeStage {
		/**
		 * The result voice depends on whether any round was won, and the stage advances when that
		 * voice ends. If time ran out while a bubble was held, onUp never ran, so draggedEntity is
		 * tweened home first and only then do the bubbles leave.
		 */
		@Override
		public void enter() {
			if (correctCount > 0) {
				playVoice("v_finish").onComplete(() -> nextStage());
			} else {
				playVoice("v_finish_fail").onComplete(() -> nextStage());
			}
			Runnable goAway = () -> {
				ListUtils.shuffle(bubbleList);
				bubbleList.execute(bubble -> bubble.getSpineByName("out").onComplete(() -> removeEntity(bubble)), 0.1f);
				bagEntity.getSpineByName("finish");
			};
			if (draggedEntity != null) {
				Vector2 vector2 = (Vector2) draggedEntity.getData(ViewState.ORG_POSITION);
				float rotation = (Float) draggedEntity.getData(ViewState.ORG_ROTATION);
				Timeline.createParallel()
						.push(Tween.to(draggedEntity, EntityAccessor.POSITION, 0.5f).target(vector2.x, vector2.y))
						.push(Tween.to(draggedEntity, EntityAccessor.ROTATION, 0.5f).target(rotation))
						.setCallback((tweenEvent, tweenSource) -> {
							draggedEntity.setZOrder(0);
							draggedEntity.setEnabled(true);
							goAway.run();
						})
						.start(getTweenManager());
			} else {
				goAway.run();
			}
		}
	}

	/**
	 * Fades a full-view rectangle from alpha 0 to 0.6 over 0.75 to dim the scene. It and the
	 * ribbon sit at the highest z order, and the stage advances when the ribbon effect ends.
	 */
	private class RibbonStep extends JadeStage {
		@Override
		public void enter() {
			//帘子封闭
			RectangleEntity bg = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
			bg.setZOrder(Integer.MAX_VALUE);
			bg.setAlpha(0);
			addEntity(bg);
			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);
			Tween.to(bg, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
			playEffect("celebrate_1");
			ribbon.getSpineByName("effect").onComplete(() -> nextStage());
		}
	}

	private class RankScoreStep extends JadeStage {

		@Override
		public void enter() {
			//计算分数与排名
			SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
			rank.setZOrder(Integer.MAX_VALUE);
			rank.setVisible(true);
			playEffect("rank_1").onComplete(() -> runDelayed(() -> nextStage(), 1f));
			// The rank comes from correctCount. For example, 3 gives rank_c, and rankToScore turns
			// that into 70.
			String indexToRank = indexToRank(correctCount);
			int maxScore = rankToScore(indexToRank);
			//分数上升
			for (int i = 0; i < maxScore; i++) {
				int p = correctCount * (i + 1) / maxScore;
				int finalI = i;
				runDelayed(() -> {
					rank.setAttachment("score_1000", "number_" + p / 1000 % 10);
					rank.setAttachment("score_100", "number_" + p / 100 % 10);
					rank.setAttachment("score_10", "number_" + p / 10 % 10);
					rank.setAttachment("score_1", "number_" + p % 10);
				}, (finalI + 1) / 30f);
			}
			rank.playAnimation("number_2");
			//王冠排名
			rank.getSpineByName(indexToRank).onComplete(() -> rank.getSpineByName("idle").loop());
		}

		/**
		 * Counts 0 to 4 map to rank_f through rank_b one each, 5 or 6 map to rank_a, and anything
		 * else maps to rank_s.
		 */
		private String indexToRank(int count) {
			if (count == 0) {
				return "rank_f";
			}
			if (count == 1) {
				return "rank_e";
			}
			if (count == 2) {
				return "rank_d";
			}
			if (count == 3) {
				return "rank_c";
			}
			if (count == 4) {
				return "rank_b";
			}
			if (count >= 5 && count <= 6) {
				return "rank_a";
			}
			return "rank_s";
		}

		/**
		 * Ranks map to 40 through 100 in steps of 10; an unknown name falls back to 40.
		 */
		private int rankToScore(String rank) {
			switch (rank) {
				case "rank_f":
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
				default:
					return 40;
			}
		}
	}
}
