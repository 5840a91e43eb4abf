/*
 * Runs a timed finish game in which the player drags the answer character into a balloon.
 * MainFlowTask starts a progress tween and then chains rounds of SetupTask, BalloonInTask,
 * WordInTask, CatchTask, CountUpTask and FlyOutTask, rebuilding the chain after each round. When
 * the tween's callback fires, the running chain is cancelled and input is disabled. ResultTask
 * then voices the score and CelebrateTask plays the ribbon. roundIndex counts completed rounds.
 * wordEntities, balloonEntity and draggedEntity are replaced or updated every round. mainTween is
 * paused during setup and resumed only while catching, so setup and entry animations do not use up
 * play time.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.animation.ease.BezierEase;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 结束动画世界
 */
public class Book36FinishWorld extends BaseFinishWorld<Book36FinishGame, Book36FinishAsset> {

	/**
	 * Only used in CountUpTask, where COUNT_SPLIT * COUNT_SPLIT - 1 = 99 caps the score at the
	 * largest value the two digit slots can show.
	 */
	private static final int COUNT_SPLIT = 10;
	private static final int BASE_STEP = 1;
	private static final String[] wordPool = {"伞", "时", "口", "蛙", "青", "友", "朋"};
	private static final String[] optionChars = {"画", "东", "成", "打", "放", "星", "没"};

	private SpineAnimationEntity progressEntity;
	private SpineAnimationEntity countEntity;
	private EntityList<SpineAnimationEntity> wordEntities;
	private SpineAnimationEntity balloonEntity;
	private SpineAnimationEntity draggedEntity;

	private List<Vector2> wordPositions;
	private CyclicList<String> wordQueue;
	private int roundIndex;
	private Tween mainTween;

	public Book36FinishWorld(Book36FinishAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		SpineAnimationEntity background = (SpineAnimationEntity) getEntity("scene_fg");
		background.playSequence(new String[]{"idle_1", "idle_2"}).loop();

		progressEntity = (SpineAnimationEntity) getEntity("progress");
		progressEntity.getTrackEntryByName("in");
		progressEntity.setZOrder(10);

		countEntity = (SpineAnimationEntity) getEntity("count");
		countEntity.setZOrder(10);
		// The score lives in the entity's VALUE data. The listener below reads it back whenever
		// the count animation fires.
		countEntity.putData(ViewState.VALUE, 0);
		countEntity.setAttachment("count_number_0", "count_number_0");
		countEntity.setAttachment("count_number_1", (String) null);
		countEntity.setAnimationListener((target, type, event) -> {
			int value = (Integer) countEntity.getData(ViewState.VALUE);
			// Values 0 to 9 show one digit and leave the second slot empty. For 23, slot 0 gets
			// count_number_2 and slot 1 gets count_number_3.
			if (value < 10) {
				countEntity.setAttachment("count_number_0", "count_number_" + value);
				countEntity.setAttachment("count_number_1", (String) null);
			} else {
				countEntity.setAttachment("count_number_0", "count_number_" + (value / 10));
				countEntity.setAttachment("count_number_1", "count_number_" + (value % 10));
			}
		});
		wordEntities = new EntityList<>();
		wordPositions = new ArrayList<>();
		// Six fixed slots come from background bones pos_word_1 to pos_word_6. SetupTask places
		// its six words at these indices.
		for (int i = 0; i < 6; i++) {
			wordPositions.add(new Vector2(background.getBone("pos_word_" + (i + 1)).getWorldX(), background.getBone("pos_word_" + (i + 1)).getWorldY()));
		}
		// Each round's answer is taken with next() from this copy of wordPool.
		wordQueue = new CyclicList<>(Arrays.copyOf(wordPool, wordPool.length));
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
		super.markEntitiesReady();
		setupStages();
		playMusic("bgm");
	}

	private void setupStages() {
		addStages(new JadeStage[]{
				// 开始流程
				new MainFlowTask(),
				// 统计结果
				new ResultTask(),
				// 庆祝动画
				new CelebrateTask()});
	}

	// 开始流程
	private class MainFlowTask extends JadeStage {
		private SequenceBuilder chain;

		@Override
		public void enter() {
			playSound("come_up_6");
			progressEntity.getSpineByName("in").onComplete(() -> playVoice("v_opening").onComplete(() -> {
				progressEntity.getTrackEntryByName("effect");
				progressEntity.addAnimation("idle", true);

				// This callback is the only place the main flow ends. It cancels any round still
				// running, cancels the touch in progress and disables input before ResultTask
				// takes over.
				mainTween = progressEntity
						.tweenProgress(1f, 25f)
						.setCallback((tweenEvent, tweenSource) -> {
							progressEntity.stopSpine("idle");
							playSound("reach_progress");
							if (chain != null && chain.isRunning()) {
								chain.cancel();
								chain.stop(getActionManager());
							}
							GameContext.inputController.cancelTouch();
							disableInput();
							finish();
						});

				buildChain();
			}));
		}

		@SuppressWarnings("unchecked")
		private void buildChain() {
			// Each round runs these stages in this order. The trailing callback increments
			// roundIndex and builds a fresh chain unless the timer has already finished this
			// stage, so rounds repeat until time runs out.
			chain = new SequenceBuilder()
					.append(new SetupTask())
					.append(new BalloonInTask())
					.append(new WordInTask())

					.append(new CatchTask())
					.append(new CountUpTask())
					.append(new FlyOutTask())
					.addCallback(() -> {
						if (!isFinished()) {
							roundIndex++;
							buildChain();
						}
					})
					.start(getActionManager());
		}

	}

	// 统计结果
	private class ResultTask extends JadeStage {

		@Override
		public void enter() {
			// roundIndex is the number of completed rounds. 0 plays the fail line, 1 to 50 add the
			// matching numbered voice, and anything above 50 uses a generic line.
			if (roundIndex == 0) {
				playVoice("v_finish_fail").onComplete(() -> finish());
			} else if (roundIndex <= 50) {
				playVoiceWith("v_finish", new PlaybackAudio[]{
						asset.getVoice(String.valueOf(roundIndex), new PlaybackAudio[0])}).onComplete(() -> finish());
			} else {
				playVoice("v_finish_more").onComplete(() -> finish());
			}

			// 小球小字飞出
			Runnable runnable = () -> {
				wordEntities.each(SpineAnimationEntity::getSpineByName, "out");
				playSound("balloon_fly");
				balloonEntity.getSpineByName("out").onComplete(() -> runLater(() -> finish()));
			};

			// If time ran out mid-drag, draggedEntity is still set. The dragged word first returns
			// to its ORG_POSITION and is re-enabled, and only then does everything fly out.
			if (draggedEntity != null) {
				Vector2 pos = (Vector2) draggedEntity.getData(ViewState.ORG_POSITION);
				Tween.to(draggedEntity, EntityAccessor.POSITION, 0.5f)
						.target(pos.x, pos.y)
						.setCallback((tweenEvent, tweenSource) -> {
							draggedEntity.setEnabled(true);
							draggedEntity.playAnimation("idle", true);
							runnable.run();
						})
						.start(getTweenManager());
			} else {
				runnable.run();
			}
		}

	}

	// 庆祝动画
	private class CelebrateTask extends JadeStage {

		@Override
		public void enter() {
			// A full-screen rectangle at maximum z fades from 0 to 0.6 alpha to dim the scene
			// behind the ribbon, which shares the same z order.
			RectangleEntity mask = new RectangleEntity(0.0f, 0.0f, getViewWidthPx(), getViewHeightPx());
			mask.setZOrder(Integer.MAX_VALUE);
			mask.setAlpha(0.0f);
			addEntity(mask);
			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);
			Tween.to(mask, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
			playSound("celebrate_1");
			ribbon.getSpineByName("effect").onComplete(() -> finish());
		}

	}

	// 拖动字放进气球
	class CatchTask extends JadeStage {

		/**
		 * Each round has two copies of the answer. The round is complete when both have been
		 * dropped, so the count never needs to exceed 2.
		 */
		private int rightCount;

		private CatchTask() {}

		@Override
		public void enter() {
			// Resumes the timer that SetupTask paused, so only catching time counts against the
			// player.
			mainTween.resume();

			// 设置动画过渡
			wordEntities.visit((SpineAnimationEntity it) -> {
				it.setMix("idle", "catch", 0.2f);
			});
			wordEntities.visit((SpineAnimationEntity it) -> {
				it.setMix("catch", "idle", 0.2f);
			});
			wordEntities.visit((SpineAnimationEntity it) -> {
				it.setMix("idle", "right_1", 0.2f);
			});
			wordEntities.visit((SpineAnimationEntity it) -> {
				it.setMix("idle", "right_2", 0.2f);
			});

			// 处理点击与拖动
			wordEntities.each(Entity::addTouchListener,
					new BaseTouchHandler<SpineAnimationEntity>() {

						@Override
						public void onUp(SpineAnimationEntity entity, float localX, float localY) {
							draggedEntity = null;
							// FLAG holds whether this word equals the round's answer, as set in
							// SetupTask.
							if ((Boolean) entity.getData(ViewState.FLAG)) {
								markCorrect(entity);
							} else {
								showWrong(entity);
							}
						}

						@Override
						public void onDown(SpineAnimationEntity entity, float localX, float localY) {
							playSound("touch_down_1");
							// Disabling the word and raising it to z 11 keeps it above the other
							// words at z 1 and above the progress and count entities at z 10 while
							// dragged.
							entity.setEnabled(false);
							entity.setZOrder(11);
							entity.playAnimation("catch", true);
							draggedEntity = entity;
						}
					});
			wordEntities.each(Entity::addTouchListener, new DragListener());

			// 检查是否赢一局
			runWhen(new FinishCondition(this), () -> {
				mainTween.pause();
				playVoiceWith(roundIndex == 0 ? "v_1_right" : RandomUtil.pick(new String[]{
								"v_next_right_1",
								"v_next_right_2",
								"v_next_right_3"
						}), new PlaybackAudio[0])
						.onComplete(() -> finish());
			});
		}

		public boolean isComplete() {
			return rightCount == 2;
		}

		private void showWrong(SpineAnimationEntity it) {
			// The first round uses a dedicated hint. Later rounds pick one of three lines at
			// random. The word then tweens back to its ORG_POSITION and becomes draggable again.
			String audioKey = (roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick(new String[]{
					"v_next_wrong_1",
					"v_next_wrong_2",
					"v_next_wrong_3"
			}));
			playVoice(audioKey);
			playSound("wrong_answer_2");
			Vector2 pos = (Vector2) it.getData(ViewState.ORG_POSITION);
			Tween.to(it, EntityAccessor.POSITION, 0.5f)
					.target(pos.x, pos.y)
					.setCallback((tweenEvent, tweenSource) -> {
						it.setEnabled(true);
						it.playAnimation("idle", true);
					}).setCallbackTriggers(TweenCallback.COMPLETE)
					.start(getTweenManager());
		}

		private void markCorrect(SpineAnimationEntity it) {
			rightCount++;
			// On the second correct drop, touch listeners are cleared from every remaining word so
			// nothing else can be dragged this round.
			if (rightCount == 2) {
				wordEntities.each(Entity::clearTouchListeners);
			}
			// Removing the caught word from wordEntities keeps FlyOutTask and the next SetupTask
			// from acting on it.
			wordEntities.remove(it);
			playVoice((String) it.getData(ViewState.VALUE));
			playSound("word_right");
			it.getSpineByName("right_" + rightCount);
			Bone pos = balloonEntity.getBone("pos_finish_" + rightCount);

			// 字飞向气球
			Tween.to(it, EntityAccessor.X, 0.46666667f)
					.target(pos.getWorldX())
					.ease(aurelienribon.tweenengine.equations.Linear.INOUT)
					.start(getTweenManager());
			// If the word is more than 200 units below the target y, one curved tween takes it
			// there. With a target y of 800, a word at 500 takes this branch because 500 < 600.
			if (it.getY() < pos.getWorldY() - 200) {
				// 直接移到目标高度
				Tween.to(it, EntityAccessor.Y, 0.46666667f)
						.target(pos.getWorldY())
						.ease(new BezierEase(0.34f, 0.0f, 0.89f, 0.73f))
						.start(getTweenManager());
			} else {
				// 分两段移到目标高度
				Tween.to(it, EntityAccessor.Y, 0.3f)
						.target(pos.getWorldY() - 200)
						.ease(new BezierEase(0.0f, 0.45f, 0.66f, 1.0f))
						.start(getTweenManager());
				Tween.to(it, EntityAccessor.Y, 0.16666667f)
						.target(pos.getWorldY())
						.ease(new BezierEase(0.34f, 0.0f, 0.89f, 0.73f))
						.delay(0.3f)
						.start(getTweenManager());
			}
			com.badlogic.gdx.math.Rectangle bb = balloonEntity.getEntity("bb_change_layer").getBounds();
			// Once the LayerChangeTask condition on the balloon's bb_change_layer bounds holds,
			// the word drops back to z 1.
			runWhen(new LayerChangeTask(bb, it), () -> it.setZOrder(1));
			// After 0.5 s, just after the flight ends, the word is anchored to the target bone
			// with offsets 210 and 302.
			runDelayed(() -> {
				it.replaceAttachment(new BoneAnchor(pos, 210, 302));
			}, 0.5f);
		}

	}

	// 准备新一轮的字和气球
	private class SetupTask extends JadeStage {
		@Override
		public void enter() {
			// Pausing here keeps the timer still through setup, balloon entry and word entry until
			// CatchTask resumes it.
			mainTween.pause();
			if (wordEntities.size() > 0) {
				removeEntityList(wordEntities);
			}
			wordEntities.clear();
			if (balloonEntity != null) {
				removeEntity(balloonEntity);
			}

			// 选字
			String answer = wordQueue.next();
			// The first three slots hold the answer plus two sampled options. The last three hold
			// the answer plus two more samples drawn with those options passed as exclusions. Each
			// group is shuffled, so the answer appears once in each half.
			String[] options = ArrayUtils.sample(optionChars, 2);
			String[] distractors = ArrayUtils.sampleExcluding(optionChars, 2, options);
			String[] firstGroup = ArrayUtils.shuffle(ArrayUtils.concat(new String[][]{{answer}, options}));
			String[] secondGroup = ArrayUtils.shuffle(ArrayUtils.concat(new String[][]{{answer}, distractors}));
			for (int i = 0; i < 6; i++) {
				String word;
				if (i < 3) {
					word = firstGroup[i];
				} else {
					word = secondGroup[i - 3];
				}
				SpineAnimationEntity entity = new SpineAnimationEntity(asset.getSpine("word_" + word));
				entity.setPosition(wordPositions.get(i));
				entity.setZOrder(1);
				entity.getTrackEntryByName("in");
				entity.putData(ViewState.VALUE, word);
				entity.putData(ViewState.FLAG, word.equals(answer));
				// The starting position is stored so wrong drops and the result stage can tween a
				// word back to it.
				entity.putData(ViewState.ORG_POSITION, entity.getPosition());
				addEntity(entity);
				wordEntities.add(entity);
			}

			// 摆气球
			balloonEntity = new SpineAnimationEntity(asset.getSpine("balloon"));
			balloonEntity.setCenter(getViewWidthPx() / 2.0f, getViewHeightPx() / 2.0f);
			balloonEntity.setFrames(balloonEntity.createLayer("bb_change_layer", 1));
			balloonEntity.setMix("idle", "out", 0.2f);
			balloonEntity.getTrackEntryByName("in");
			addEntity(balloonEntity);
			if (roundIndex == 0) {
				playVoice("v_1");
			}
			// Finishes at once. The entrance animations are played by the following stages.
			finish();
		}

	}

	// 气球入场
	private class BalloonInTask extends JadeStage {
		@Override
		public void enter() {
			playSound("balloon_in");
			balloonEntity.getSpineByName("in").onComplete(() -> {
				balloonEntity.playAnimation("idle", true);
				finish();
			});
		}
	}

	// 字进场
	private class WordInTask extends JadeStage {
		@Override
		public void enter() {
			playSound("word_in");
			// Words start their in animations 0.1 s apart. The stage finishes when the last word's
			// animation completes and it has switched to idle.
			wordEntities.execute(it -> it.getSpineByName("in").onComplete(() -> {
				it.playAnimation("idle", true);
				if (it == wordEntities.last()) {
					finish();
				}
			}), 0.1f);
		}
	}

	// 计分加一，气球飞走
	private class CountUpTask extends JadeStage {

		@Override
		public void enter() {
			playSound("star_7");
			countEntity.putData(ViewState.VALUE,
					Math.min((Integer) countEntity.getData(ViewState.VALUE) + 1, COUNT_SPLIT * COUNT_SPLIT - 1));
			countEntity.getSpineByName("count");

			playSound("balloon_fly");
			balloonEntity.getSpineByName("out").onComplete(() -> finish());
		}

	}

	// 剩余的字退场
	class FlyOutTask extends JadeStage {

		private FlyOutTask() {}

		@Override
		public void enter() {
			EntityList<SpineAnimationEntity> waitingWords =
					wordEntities.filter(Entity::isVisible);
			waitingWords.execute(it -> {
				playSound("come_up_10");
				it.getSpineByName("out").onComplete(() -> {
					if (it == waitingWords.last()) {
						finish();
					}
				});
			}, 0.1f);
		}

	}

}
