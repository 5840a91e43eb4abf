/*
 * Runs a timed game in which the player drags bean pieces into a juicer to match a target
 * character. The three stages run in order: the opening animation, then the main flow, then the
 * result. The main flow starts a timer tween and a once-per-second countdown. It then chains
 * WordRoundTask, BoardInTask and DropTask, building a new chain after each round until the timer
 * tween completes, which stops everything and moves to the result. Stages share several pieces of
 * state: the timer and countdown are paused and resumed across stages, the goal counter lives in
 * goalEntity's VALUE data, and the bean being dragged is held in draggedEntity.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book41FinishWorld extends BaseFinishWorld<Book41FinishGame, Book41FinishAsset> {

	/**
	 * 游本对应的习题
	 */
	private static final String[] targetWords = new String[] {"浇", "几", "芽", "豆", "埋", "漂"};

	/**
	 * 目标对应的干扰
	 */
	private static final String[] distractorWords = new String[] {"重", "色", "动", "吃", "冰", "友", "伞", "语",
			"荡", "没", "儿", "只", "河", "拿", "迷"};

	private static final int GOAL_START = 0;
	private static final int FIRST_ROUND = 1;
	/**
	 * Used as the timer tween's second argument and as the countdown's starting value, which the
	 * initial timer_4 and timer_0 attachments display as 40. In the result stage, half of it (20)
	 * is the score limit for the numbered finish voice.
	 */
	private static final int TIMER_MAX = 40;
	/**
	 * Used as the z-order of the timer and goal, above the value of 10 given to a bean while it is
	 * dragged.
	 */
	private static final int TIMER_FRAME = 15;
	/**
	 * Used as the beans' resting z-order and as the countdown step. The check roundIndex ==
	 * ROUND_START - 1 detects the first round, where roundIndex is 0.
	 */
	private static final int ROUND_START = 1;

	private SpineAnimationEntity sceneEntity;
	private SpineAnimationEntity cupboardEntity;
	private SpineAnimationEntity timerEntity;
	private SpineAnimationEntity goalEntity;
	private EntityList<SpineAnimationEntity> beanEntities;
	/**
	 * Set when a bean is pressed and cleared when it is released, so FinishResultTask can send a
	 * bean back if time runs out mid-drag.
	 */
	private SpineAnimationEntity draggedEntity;
	private Tween timerTween;

	private CyclicList<String> targetWordPool;
	private CyclicList<String> distractorWordPool;
	/**
	 * Starts at 0 and is incremented after each completed round chain; the code only checks
	 * whether it is still 0.
	 */
	private int roundIndex;
	private RepeatAction countdownTween;

	public Book41FinishWorld (Book41FinishAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit () {
		super.onBeforeInit();

		sceneEntity = getEntity("scene_fg");
		// Refreshes the scene's boundary on every update, keeping it current for the collidesWith
		// check made when a bean is released.
		sceneEntity.addUpdater((e, dt) -> {
			sceneEntity.refreshBoundary();
		});
		sceneEntity.setFrames(sceneEntity.createLayer("layer_bean", ROUND_START));
		sceneEntity.addAnimation(0, "juicer_ready");
		sceneEntity.addAnimation(0, "in");
		sceneEntity.addAnimation(1, "monster_in");
		sceneEntity.setMix("monster_idle", "monster_drink", 0.2f);

		cupboardEntity = getEntity("cupboard");
		cupboardEntity.getTrackEntryByName("in");

		timerEntity = getEntity("timer");
		timerEntity.setZOrder(TIMER_FRAME);
		timerEntity.getTrackEntryByName("in");
		timerEntity.putData(ViewState.VALUE, TIMER_MAX);
		timerEntity.setAttachment("att_time_number_0", "timer_4");
		timerEntity.setAttachment("att_time_number_1", "timer_0");
		goalEntity = getEntity("goal");
		goalEntity.setZOrder(TIMER_FRAME);
		goalEntity.getTrackEntryByName("in");
		goalEntity.putData(ViewState.VALUE, GOAL_START);

		beanEntities = new EntityList<>();
		// Six beans, one per word dealt each round. Each is anchored to cupboard bone select_1
		// through select_6. That home bone is stored under ASSOCIATE for returning rejected or
		// stranded beans, and a snapshot is saved so each round can reset the bean.
		for (int i = 0; i < 6; i++) {
			SpineAnimationEntity beanEntity = new SpineAnimationEntity(asset.getSpine("bean"));
			beanEntity.setZOrder(ROUND_START);
			Bone bone = cupboardEntity.getBone("select_" + (i + FIRST_ROUND));
			beanEntity.setPosition(new Vector2(bone.getWorldX(), bone.getWorldY()));
			beanEntity.replaceAttachment(new BoneAnchor(bone, 210, 302, 100));
			beanEntity.putData(ViewState.ASSOCIATE, bone);
			beanEntity.saveSnapshot("snapshot");
			addEntity(beanEntity);
			beanEntities.add(beanEntity);
		}

		// The pools take copies, so the static arrays are never passed to them.
		targetWordPool = new CyclicList<>(Arrays.copyOf(targetWords, targetWords.length));
		distractorWordPool = new CyclicList<>(Arrays.copyOf(distractorWords, distractorWords.length));
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markStarted () {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady () {
		super.markEntitiesReady();
		startStages();
		playMusic("bgm");
	}

	private void startStages () {
		setStages(new OpeningTask(), new MainFlowTask(), new FinishResultTask());
	}

	private class OpeningTask extends JadeStage {
		@Override
		public void enter () {
			playSound("scene_in");
			playVoice("v_opening");
			// The monster's entrance on track 1 begins only after the scene's "in" animation; its
			// sound is delayed 0.6 s. The monster then loops idle and the stage proceeds.
			SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "in"), () -> {
				runDelayed(() -> playSound("monster_in"), 0.6f);
				SpineAnimationEntity.onComplete(sceneEntity.playAnimation(1, "monster_in"), () -> {
					sceneEntity.playAnimation(1, "monster_idle").setLoop(true);
					proceed();
				});
			});
		}
	}

	private class MainFlowTask extends JadeStage {
		private SequenceBuilder flow;

		@Override
		public void enter () {
			playSound("appear_3");
			// The timer, the countdown and the first round start only once the timer's "in"
			// animation completes. WordRoundTask pauses timerTween and countdownTween, so both
			// must exist before buildChain runs.
			timerEntity.getSpineByName("in").onComplete(() -> {
				timerEntity.getTrackEntryByName("timing");
				// When the tween completes, this callback stops the running round chain and ends
				// every RepeatAction and ConditionalAction found. It then cancels any touch,
				// disables input and strips bean listeners before proceeding to the result stage.
				timerTween = timerEntity.tweenProgress(1f, TIMER_MAX).setCallback((tweenEvent, tweenSource) -> {
					playSound("reach_progress");
					if (flow != null && flow.isRunning()) {
						flow.stop();
						flow.end(getActionManager());
					}
					new ObjectList<RepeatAction> (findActions(RepeatAction.class)).each(Action::end, getActionManager());
					new ObjectList<ConditionalAction> (findActions(ConditionalAction.class)).each(Action::end, getActionManager());

					GameContext.inputController.cancelTouch();
					disableInput();
					beanEntities.each(Entity::clearTouchListeners);
					proceed();
				}).setCallbackTriggers(TweenCallback.COMPLETE);
				// Each tick lowers the stored value by one and shows its tens and units digits.
				// For example, 40 becomes 39, shown as timer_3 and timer_9.
				countdownTween = scheduleTimed(() -> {
					int n = ((Integer)timerEntity.getData(ViewState.VALUE)) - ROUND_START;
					timerEntity.setAttachment("att_time_number_0", "timer_" + n / 10);
					timerEntity.setAttachment("att_time_number_1", "timer_" + n % 10);
					timerEntity.putData(ViewState.VALUE, n);
				}, 1, 1, TIMER_MAX - 1);
				buildChain();
			});

			playSound("appear_2");
			goalEntity.getSpineByName("in");
		}

		private void buildChain() {
			// Each round is a fresh sequence. The trailing callback increments roundIndex and
			// builds the next chain unless the stage has finished, and the flow field always holds
			// the current chain so the timer callback can stop it.
			flow = new SequenceBuilder()
					.add(new WordRoundTask())
					.add(new BoardInTask())
					.add(new DropTask())
					.addCallback(() -> {
						if (isFinished()) return;
						roundIndex++;
						buildChain();
					})
					.start(getActionManager());
		}
	}

	private class WordRoundTask extends JadeStage {
		@Override
		public void enter () {
			// The clock is held while words are dealt and the cupboard animates; DropTask.enter
			// resumes it.
			timerTween.pause();
			countdownTween.pause();
			String target = targetWordPool.next();
			List<String> words = new ArrayList<>();

			// The target is added twice because a round ends when exactly two beans are dropped,
			// and it counts as right only if both carry the target.
			words.add(target);
			words.add(target);
			for (int i = 0; i < 4; i++) {
				words.add(distractorWordPool.next());
			}
			ListUtils.shuffle(words);
			for (int i = 0; i < 6; i++) {
				String character = words.get(i);
				SpineAnimationEntity entity = beanEntities.get(i);
				// Resets each bean to the state saved in onBeforeInit, undoing the previous
				// round's drag and fade.
				entity.restoreSnapshot("snapshot");
				entity.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + character), true);
				entity.putData(ViewState.VALUE, character);
				entity.putData(ViewState.FLAG, character.equals(target));
			}

			cupboardEntity.getTrackEntryByName("in");
			// The first round plays v_1; later rounds pick one of six voices at random, followed
			// by the target's own voice.
			String voice = roundIndex == ROUND_START - 1 ? "v_1" : RandomUtil.randomElement("v_next_1", "v_next_2", "v_next_3", "v_next_4", "v_next_5", "v_next_6");
			playVoiceWith(voice, asset.getVoice(target));
			// The stage finishes at once; it does not wait for the voice.
			finish();
		}
	}

	private class BoardInTask extends JadeStage {
		@Override
		public void enter () {
			playSound("board_in");
			// The juicer's "juicer_ready" animation plays after the cupboard is in, and the stage
			// finishes when it completes.
			cupboardEntity.getSpineByName("in").onComplete(() -> {
				playSound("machine_open");
				SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "juicer_ready"), () -> finish());
			});
		}
	}

	class DropTask extends JadeStage {
		/**
		 * A new DropTask is created for every chain, so this count starts at 0 each round.
		 */
		private int dropCount;
		private EntityList<SpineAnimationEntity> droppedBeans;

		private DropTask () {}

		@Override
		public void enter () {
			timerTween.resume();
			countdownTween.resume();
			droppedBeans = new EntityList<>();
			// Old listeners are cleared first so handlers do not pile up across rounds.
			beanEntities.each(Entity::clearTouchListeners);
			// On press, the bean is raised to z-order 10, detached and disabled. On release, it is
			// accepted if it overlaps the scene entity and rejected otherwise.
			beanEntities.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
				@Override
				public void onUp (SpineAnimationEntity entity, float x, float y) {
					draggedEntity = null;
					if (entity.collidesWith(sceneEntity)) {
						acceptDrop(entity);
					} else {
						rejectDrop(entity);
					}
				}

				@Override
				public void onDown (SpineAnimationEntity entity, float x, float y) {
					playSound("touch_down_13");
					entity.setZOrder(10);
					entity.clearAttachments();
					entity.setEnabled(false);
					draggedEntity = entity;
				}
			});
			beanEntities.each(Entity::addTouchListener, new DragListener());
			// continue once two beans are in the juicer
			runWhen(this::isComplete, () -> {
				timerTween.pause();
				countdownTween.pause();
				beanEntities.each(Entity::clearTouchListeners);
				runDelayed(() -> {
					cupboardEntity.getSpineByName("out");
					// The round is right only when every dropped bean has FLAG set. Only the right
					// path raises the goal count; the wrong path re-enables input before
					// finishing.
					if (droppedBeans.all((bean) -> bean.getData(ViewState.FLAG))) {
						playVoice(droppedBeans.first().getData(ViewState.VALUE));
						SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "juicer_work_right"), () -> {
							droppedBeans.each(Entity::clearAttachments);
							updateGoal();
							playSound("monster_drink");
							SpineAnimationEntity.onComplete(sceneEntity.playAnimation(1, "monster_drink"), () -> {
								playSound(RandomUtil.randomElement("monster_right", "monster_right_1", "monster_right_2"));
								playVoice(roundIndex == ROUND_START - 1 ? "v_1_right" : RandomUtil.randomElement("v_next_right_1", "v_next_right_2", "v_next_right_3"));
								SpineAnimationEntity.onComplete(sceneEntity.playAnimation(1, "monster_right"), () -> {
									sceneEntity.playAnimation(1, "monster_idle").setLoop(true);
									runLater(() -> finish());
								});
							});
						});
					} else {
						SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "juicer_work_wrong"), () -> {
							droppedBeans.each(Entity::clearAttachments);
							playSound("monster_drink");
							SpineAnimationEntity.onComplete(sceneEntity.playAnimation(1, "monster_drink"), () -> {
								playSound(RandomUtil.randomElement("monster_wrong", "monster_wrong_1", "monster_wrong_2"));
								playVoice(roundIndex == ROUND_START - 1 ? "v_1_wrong" : RandomUtil.randomElement("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
								SpineAnimationEntity.onComplete(sceneEntity.playAnimation(1, "monster_wrong"), () -> {
									sceneEntity.playAnimation(1, "monster_idle").setLoop(true);
									enableInput();
									runLater(() -> finish());
								});
							});
						});
					}
					// 0.8333 s after the result animation begins, the dropped beans fade to 0 with
					// a duration argument of 1/1.5.
					runDelayed(() -> {
						EntityList<SpineAnimationEntity> waste = droppedBeans.each(SpineAnimationEntity::fadeTo, 0f, 1f / 1.5f);
					}, 0.8333333f);
				}, 1.3333334f);
			});
		}

		private void acceptDrop(SpineAnimationEntity entity) {
			// The running count selects the juicer_get_1 or juicer_get_2 animation and the
			// pos_finish_1 or pos_finish_2 bone.
			dropCount++;
			droppedBeans.add(entity);
			// Input stays off until the juicer_get animation completes, so another bean cannot be
			// accepted during it.
			disableInput();
			playSound("put_in");

			sceneEntity.addAnimation(0, "juicer_get_" + dropCount);
			sceneEntity.setTrackSpeed(10, 0);
			Vector2 position = new Vector2(sceneEntity.getBone("select_1").getWorldX(), sceneEntity.getBone("select_1").getWorldY());
			sceneEntity.setTrackSpeed(0,0);
			// The bean glides to the scene's select_1 bone in 1/3 s and is anchored there, then is
			// re-anchored to its pos_finish bone when the animation ends.
			Tween.to(entity, EntityAccessor.POSITION, 1f / 3).target(position.x, position.y).setCallback((tweenEvent, tweenSource) ->{
				entity.setZOrder(1);
				entity.replaceAttachment(new BoneAnchor(sceneEntity.getBone("select_1"), 210, 302, 100));
			}).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

			if(dropCount == 2) runDelayed(()->{
				playSound("machine_make");
			}, 1f);

			SpineAnimationEntity.onComplete(sceneEntity.playAnimation(0, "juicer_get_" + dropCount), ()->{
				entity.clearAttachments();
				entity.replaceAttachment(new BoneAnchor(sceneEntity.getBone("pos_finish_" + dropCount), 210, 302, 100));
				enableInput();
			});
		}

		private void rejectDrop(SpineAnimationEntity entity) {
			playSound("wrong_answer_2");
			// The bean tweens back to its stored cupboard bone in 0.5 s, is re-enabled and is
			// re-anchored there.
			Bone position = entity.getData(ViewState.ASSOCIATE);
			Tween.to(entity, EntityAccessor.POSITION, 0.5f).target(position.getWorldX(),position.getWorldY()).setCallback((tweenEvent, tweenSource) ->{
				entity.setZOrder(1);
				entity.setEnabled(true);
				entity.replaceAttachment(new BoneAnchor(position, 210, 302, 100));
			}).start(getTweenManager());
		}

		private void updateGoal() {
			// Capped at 99 because only two digit slots exist. For example, 9 + 1 = 10 shows
			// goal_1 and goal_0, while any value under 10 shows one digit and clears the second
			// slot.
			int n = Math.min(((Integer)goalEntity.getData(ViewState.VALUE)) + 1, 99);
			goalEntity.putData(ViewState.VALUE, n);
			goalEntity.getSpineByName("count");
			runDelayed(()->{
				if(n < 10){
					goalEntity.setAttachment("att_goal_number_0", "goal_" + n % 10);
					goalEntity.setAttachment("att_goal_number_1", (String) null);
				}
				else{
					goalEntity.setAttachment("att_goal_number_0", "goal_" + n / 10);
					goalEntity.setAttachment("att_goal_number_1", "goal_" + n % 10);
				}
			}, 1f/3);
		}

		public boolean isComplete () {
			return dropCount == 2;
		}
	}

	private class FinishResultTask extends JadeStage {
		@Override
		public void enter () {
			// A score of 0 plays the fail voice, 1 to 20 plays v_finish followed by the number's
			// voice, and anything higher plays v_finish_more.
			if (((int)goalEntity.getData(ViewState.VALUE)) == GOAL_START) {
				playVoice("v_finish_fail").onComplete(()->proceed());
			} else if (((int)goalEntity.getData(ViewState.VALUE)) <= (TIMER_MAX / 2)) {
				playVoiceWith("v_finish", asset.getVoice(String.valueOf((Object) goalEntity.getData(ViewState.VALUE)))).onComplete(() -> proceed());
			} else {
				playVoice("v_finish_more").onComplete(() -> proceed());
			}

			// The end sound starts after 0.7 × 2/3 ≈ 0.467 s, and the stage proceeds 1 s after it
			// completes.
			runDelayed(() -> playSound("end").onComplete(() -> runDelayed(() -> proceed(), 1f)), 0.7f * 2f / 3f);
			SpineAnimationEntity.onComplete(sceneEntity.playAnimation(FIRST_ROUND, "monster_finish"), ()->{
				sceneEntity.playAnimation(FIRST_ROUND, "monster_finish_idle").setLoop(true);
			});

			// If time ran out while a bean was held, that bean is tweened back to its home bone.
			if (draggedEntity != null) {
				Bone bone = draggedEntity.getData(ViewState.ASSOCIATE);
				Tween.to(draggedEntity, EntityAccessor.POSITION, 0.5f).target(bone.getWorldX(),bone.getWorldY()).setCallback((tweenEvent, tweenSource) ->{
					draggedEntity.setZOrder(1);
					draggedEntity.replaceAttachment(new BoneAnchor(bone, 210, 302, 100));
				}).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
			}
		}
	}
}
