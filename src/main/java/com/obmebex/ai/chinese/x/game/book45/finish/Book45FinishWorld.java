/*
 * Runs a timed word-matching fish game and then a results sequence, as five stages played in
 * order: opening, main play, spoken verdict, ribbon, and rank reveal. During main play a progress
 * tween runs while rounds repeat. Each round picks three distinct words, gives each word to two
 * fish in the tub, and asks for a word six times, over two trips of the cart. Picking the right
 * fish drops it, in a bag, onto the cart. The stages share score, the progress tween, the round's
 * word lists and the fish being dragged. When the progress tween ends, the round is stopped and
 * play moves to the verdict.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import com.esotericsoftware.spine.Bone;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book45FinishWorld extends BaseFinishWorld<Book45FinishGame, Book45FinishAsset> {

	/**
	 * Fish draw at 2, inside the tub at 1. Landed bags draw at 5, on the car at 4. A bag being
	 * dragged uses LAYER_FOURTH + 2, which is above both.
	 */
	private static final int LAYER_FIRST = 1;
	private static final int LAYER_SECOND = 2;
	private static final int LAYER_FOURTH = 4;
	private static final int LAYER_FIFTH = 5;

	/**
	 * Each word needs a texture named "word_" plus the word, and a voice keyed by the word itself.
	 */
	private static final String[] wordPool = {"买", "呢", "市", "很", "条", "果", "超"};

	private SpineAnimationEntity sceneFg;
	private SpineAnimationEntity tub;
	private EntityList<SpineAnimationEntity> fishes;
	private SpineAnimationEntity car;
	private SpineAnimationEntity countEntity;
	private SpineAnimationEntity progressEntity;

	/**
	 * Set when a fish is pressed and cleared on release. FinishVerdict reads it to send back a
	 * fish that is still held when time runs out.
	 */
	private SpineAnimationEntity draggedEntity;
	private CyclicList<String> wordPicker;
	/**
	 * Holds the round's three distinct words. wordQueue holds each of them twice in shuffled
	 * order, and WordAnswerStep reads it by index 0 to 5.
	 */
	private List<String> pickedWords;
	private List<String> wordQueue;

	/**
	 * Capped at 99 in onCorrect, so the two-digit counter can always show it.
	 */
	private int score;
	/**
	 * Paused in WordSetup and on each correct answer, and resumed at each WordAnswerStep. The
	 * timer therefore runs only while the player is being asked for a word.
	 */
	private Tween timeline;

	public Book45FinishWorld(Book45FinishAsset asset) {
		super(asset);
	}

	private void setupStages() {
		setStages(new OpeningStep(),
				new MainSequence(),
				new FinishVerdict(),
				new RibbonCelebrate(),
				new RankReveal());
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
		sceneFg.setFrames(sceneFg.buildZOrderFrames(new String[] {"layer_tub", "layer_car"}, new int[] {LAYER_FIRST, LAYER_FOURTH, 7}));
		sceneFg.getTrackEntryByName("in");

		tub = (SpineAnimationEntity) getEntity("tub");
		tub.setZOrder(LAYER_FIRST);
		tub.setFrames(tub.createLayer("layer_fish", LAYER_SECOND));
		tub.getTrackEntryByName("in");

		// Six fish, hidden until WordSetup places them in the tub. Their list order matches tub
		// bones pos_fish_1..6 and tracks fish_track_1..6.
		fishes = findEntities("fish_", 1, 6);
		fishes.each(SpineAnimationEntity::setZOrder, LAYER_SECOND);
		fishes.each(Entity::setVisible, false);

		car = (SpineAnimationEntity) getEntity("car");
		car.setZOrder(LAYER_FOURTH);
		car.setFrames(car.createLayer("layer_bag", LAYER_FIFTH));
		// Collects the bags that have landed on the car; CartExit removes them from the world and
		// empties the list.
		car.putData(ViewState.ATTACHMENT, new EntityList());
		car.getTrackEntryByName("in");

		countEntity = (SpineAnimationEntity) getEntity("count");
		countEntity.setZOrder(10);
		countEntity.getTrackEntryByName("in");
		// Redraws both digits from score on the "change" event; for example, score 37 shows
		// count_3 and count_7.
		countEntity.setAnimationListener((spine, name, event) -> {
			if (event.equals("change")) {
				countEntity.setAttachment("count_10", "count_" + score / 10);
				countEntity.setAttachment("count_1", "count_" + score % 10);
			}
		});

		progressEntity = (SpineAnimationEntity) getEntity("progress");
		progressEntity.setZOrder(10);
		progressEntity.getTrackEntryByName("in");

		getEntity("rank").setVisible(false);

		// The picker cycles over a copy of the pool rather than the static array itself.
		wordPicker = new CyclicList<>(Arrays.copyOf(wordPool, wordPool.length));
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
		// Stages are set up only once the entities they look up are ready.
		setupStages();
		playMusic("bgm");
	}

	private class OpeningStep extends JadeStage {
		@Override
		public void enter() {
			playSound("transition_in_1");
			playVoice("v_opening");
			// Moves to main play only after the foreground's intro animation completes.
			sceneFg.getSpineByName("in").onComplete(() -> {
				sceneFg.playRandom(new String[] {"idle_1", "idle_2", "idle_3"}).loop();
				nextStage();
			});
			countEntity.getSpineByName("in");
		}
	}

	private class MainSequence extends JadeStage {
		private SequenceBuilder sequence;

		@Override
		public void enter() {
			progressEntity.getSpineByName("in").onComplete(() -> {
				progressEntity.getTrackEntryByName("effect");
				progressEntity.addAnimation("idle").setLoop(true);
				// With the tween engine's default COMPLETE trigger, this runs once when the
				// progress tween ends. It stops the running round, cancels any touch in progress
				// and disables input before moving to FinishVerdict.
				timeline = progressEntity.tweenProgress(1, 60).setCallback((type, source) -> {
					progressEntity.stopSpine("idle");
					playSound("reach_progress");
					if (sequence != null && sequence.isRunning()) {
						sequence.stop();
						sequence.stop(getActionManager());
					}
					GameContext.inputController.cancelTouch();
					disableInput();
					nextStage();
				});
				playNext();
			});
		}

		/**
		 * Builds one round. When the round ends, the callback starts another unless the world has
		 * finished, so rounds repeat until the progress tween stops them.
		 */
		private void playNext() {
			sequence = new SequenceBuilder()
					.add(new WordSetup())
					.add(new FishTankStart())
					.add(new CartEnter())
					.add(new WordAnswerStep(0))
					.add(new WordAnswerStep(1))
					.add(new WordAnswerStep(2))
					.add(new CartExit())
					.add(new CartEnter())
					.add(new WordAnswerStep(3))
					.add(new WordAnswerStep(4))
					.add(new WordAnswerStep(5))
					.add(new CartExit())
					.add(new FishExit())
					.addCallback(() -> {
						if (isFinished()) {
							return;
						}
						playNext();
					}).start(getActionManager());
		}
	}

	private class WordSetup extends JadeStage {
		@Override
		public void enter() {
			timeline.pause();

			pickedWords = new ArrayList<>();
			// Draws three words, skipping any already picked. The pool holds seven distinct words,
			// so the inner loop always ends.
			for (int i = 0; i < 3; i++) {
				String pickedWord = wordPicker.next();
				while (pickedWords.contains(pickedWord)) {
					pickedWord = wordPicker.next();
				}
				pickedWords.add(pickedWord);
			}

			tub.setAttachmentTexture("att_word_1", asset.getTextureRegion("word_" + pickedWords.get(0)), true);
			tub.setAttachmentTexture("att_word_2", asset.getTextureRegion("word_" + pickedWords.get(1)), true);
			tub.setAttachmentTexture("att_word_3", asset.getTextureRegion("word_" + pickedWords.get(2)), true);

			// Shuffling the fish varies which fish carries which word in each round.
			ListUtils.shuffle(fishes);

			// two fish per word
			fishes.visit((fish, index) -> {
				fish.putData(ViewState.FLAG, true);
				// index / 2 maps fish 0 and 1 to word 0, 2 and 3 to word 1, and 4 and 5 to word 2.
				fish.putData(ViewState.VALUE, pickedWords.get(index / 2));
				fish.putData(ViewState.INDEX, index);

				// The home bone is kept as ASSOCIATE so that a wrongly picked or still-held fish
				// can slide back to it.
				Bone bone = tub.findBone("pos_fish_" + (index + 1));
				fish.putData(ViewState.ASSOCIATE, bone);
				fish.clearAttachments();
				fish.replaceAttachment(new BoneAnchor(bone, 210, 100, 302));
				fish.setVisible(true);
				fish.setEnabled(true);
				fish.getSpineByName("idle").loop();
			});

			// Each word appears exactly twice in the queue, so every word is asked for twice over
			// the six steps.
			ListUtils.shuffle(pickedWords);
			wordQueue = new ArrayList<>();
			wordQueue.addAll(pickedWords);
			wordQueue.addAll(pickedWords);
			ListUtils.shuffle(wordQueue);

			// Ends at once so the sequence moves on to the tub animation.
			finish();
		}
	}

	private class FishTankStart extends JadeStage {
		@Override
		public void enter() {
			playSound("fish_tank_1");
			fishes.visit((fish, index) -> {
				int trackNo = index + 1;
				tub.playOnTrack(trackNo, "fish_track_" + trackNo).loop();
				// Each fish swims on its own tub track, at a random speed between 0 and 60.
				tub.setTrackSpeed(RandomUtil.range(0.0f, 60.0f), trackNo);
			});
			tub.setAnimationListener((spine, name, event) -> {
				// Takes the track number from the animation name, so "fish_track_3" gives 3 and
				// flips fishes.get(2) to face its swim direction.
				int trackNo = Integer.parseInt(name.replace("fish_track_", ""));
				if (event.equals("face_left")) {
					fishes.get(trackNo - 1).setFlipX(true);
				}
				if (event.equals("face_right")) {
					fishes.get(trackNo - 1).setFlipX(false);
				}
			});
			tub.getSpineByName("in").onComplete(() -> {
				// This loop runs until FishExit stops "water_11".
				playSound("water_11").loop();
				tub.getSpineByName("idle").loop();
				finish();
			});
		}
	}

	/**
	 * Asks for wordQueue[index]. Index 0 uses the first-time voice lines; later indices pick at
	 * random from the "next" lines.
	 */
	private class WordAnswerStep extends JadeStage {
		private String word;
		private int index;

		private WordAnswerStep(int index) {
			this.index = index;
		}

		@Override
		public void enter() {
			timeline.resume();
			word = wordQueue.get(index);

			// sentence (v_1 / v_next)
			playVoiceWith(
					index == 0 ? "v_1" : RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"),
					asset.getVoice(word));

			// touch handler
			fishes.each(Entity::clearTouchListeners);
			fishes.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
				@Override
				public void onUp(SpineAnimationEntity entity, float x, float y) {
					// Clears draggedEntity before judging, so a fish that has been released is
					// never sent back by FinishVerdict.
					draggedEntity = null;
					if (word.equals(entity.getData(ViewState.VALUE))) {
						onCorrect(entity);
					} else {
						onWrong(entity);
					}
				}

				@Override
				public void onDown(SpineAnimationEntity entity, float x, float y) {
					playSound("touch_down_1");
					// Hides and disables the pressed fish and puts its skeleton into a new bag.
					// The bag follows the fish's root bone at a fixed offset, so dragging the fish
					// moves the bag. The bag is stored as the fish's ATTACHMENT.
					entity.setEnabled(false);
					entity.clearAttachments();
					entity.setVisible(false);
					entity.setScale(0.7f);

					SpineAnimationEntity bag = new SpineAnimationEntity(asset.getSpine("bag"));
					bag.setZOrder(LAYER_FOURTH + 2);
					bag.setX(entity.getX() - 4.43f);
					bag.setY(entity.getY() + 41.31f);
					bag.setAttachment("layer_fish", entity.getSkeleton());
					bag.followBone(entity.getSkeleton().getRootBone(), (bone, pos) -> {
						pos.setX(bone.getWorldX() - 4.43f);
						pos.setY(bone.getWorldY() + 41.31f);
					});

					addEntity(bag);
					entity.putData(ViewState.ATTACHMENT, bag);

					draggedEntity = entity;
				}
			});
			fishes.each(Entity::addTouchListener, new DragListener());
		}

		/**
		 * Pauses the timer, adds a point and removes every fish listener so no other fish can be
		 * picked. The bag then flies to a slot on the car. The step finishes only once the bag has
		 * landed, and the fish stays hidden and disabled until the next WordSetup.
		 */
		private void onCorrect(SpineAnimationEntity entity) {
			timeline.pause();
			score = Math.min(score + 1, 99);
			countEntity.getSpineByName("effect");

			playVoice(word).onComplete(() -> {
				playVoice(index == 0 ? "v_1_right" :
						RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3"));
			});
			fishes.each(Entity::clearTouchListeners);

			SpineAnimationEntity bag = (SpineAnimationEntity) entity.getData(ViewState.ATTACHMENT);
			bag.clearAttachments();
			// Uses slot index % 3 + 1, so steps 0 to 2 fill slots 1 to 3 on the first cart trip
			// and steps 3 to 5 fill them again on the second.
			Bone targetBone = car.getBone("pos_bag_" + (index % 3 + 1));
			Vector2 targetPos = new Vector2(targetBone.getWorldX(), targetBone.getWorldY());

			// Moves the bag to 80 units above the slot in 0.667. After a 0.167 delay it then drops
			// onto the slot in 0.233.
			Tween.to(bag, EntityAccessor.POSITION, 0.6666667f / 1f)
					.target(targetPos.x, targetPos.y - 80)
					.setCallback((tweenEvent, tweenSource) -> {
						playSound("fall_to_1");
						bag.setZOrder(LAYER_FIFTH);
						bag.getSpineByName("drop");
						Tween.to(bag, EntityAccessor.Y, 0.23333333f / 1f)
								.target(targetPos.y)
								.delay(0.16666667f / 1f)
								.setCallback((innerEvent, innerSource) -> {
									// Anchors the landed bag to the car bone so it moves with the
									// car, and lists it so CartExit can remove it.
									bag.replaceAttachment(new BoneAnchor(targetBone, 210));
									((EntityList) car.getData(ViewState.ATTACHMENT)).add(bag);
									runLater(() -> finish());
								})
								.start(getTweenManager());
					}).setCallbackTriggers(TweenCallback.COMPLETE)
					.start(getTweenManager());
		}

		/**
		 * The step does not finish, and the listeners stay in place, so the player can try again
		 * with another fish.
		 */
		private void onWrong(SpineAnimationEntity entity) {
			playSound("wrong_answer_3");
			if (index == 0) {
				playVoiceWith("v_1_wrong", asset.getVoice(word));
			} else {
				playVoice(RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
			}

			// slide the fish back to its place in the tub
			Vector2 fishPos = entity.getPosition();
			Bone fishAssociateBone = (Bone) entity.getData(ViewState.ASSOCIATE);
			// Tweens a value from 0 to 1 in 0.5 and sets the position to start + (home - start) *
			// value, so 0.5 puts the fish halfway. The home bone is read on every update, so the
			// target follows the tub.
			Tween.to(new FloatObject(0).setListener(value -> entity.setPosition(fishPos.cpy().add(new Vector2(fishAssociateBone.getWorldX(), fishAssociateBone.getWorldY()).sub(fishPos).scl(value)))), ProgressAccessor.PROGRESS, 0.5f / 1f)
					.target(1f)
					.setCallback((type, source) -> {
						entity.clearAttachments();
						entity.replaceAttachment(new BoneAnchor(fishAssociateBone, 210, 100, 302));
						entity.setVisible(true);
						entity.setScale(1);
						entity.setEnabled(true);
						// Puts the fish back under its bone at full size and removes the bag that
						// carried it.
						removeEntity((Entity) entity.getData(ViewState.ATTACHMENT));
					})
					.start(getTweenManager());
		}
	}

	private class CartEnter extends JadeStage {
		@Override
		public void enter() {
			playSound("cart_1");
			car.getSpineByName("in").onComplete(() -> {
				finish();
			});
		}
	}

	private class CartExit extends JadeStage {
		@Override
		public void enter() {
			playSound("cart_2");
			car.getSpineByName("out").onComplete(() -> {
				// Bags are removed from the world and the list is cleared, so the next CartEnter
				// starts empty.
				removeEntities(((List<Entity>) car.getData(ViewState.ATTACHMENT)).toArray(new Entity[0]));
				((EntityList) car.getData(ViewState.ATTACHMENT)).clear();
				finish();
			});
		}
	}

	private class FishExit extends JadeStage {
		@Override
		public void enter() {
			stopByName("water_11");
			playSound("mechanical_3");
			tub.getSpineByName("out").onComplete(() -> {
				finish();
			});
		}
	}

	private class FinishVerdict extends JadeStage {
		@Override
		public void enter() {
			// A score of 0 plays the fail line, 1 to 50 also speaks the number (voices "1" to "50"
			// are needed), and anything above 50 plays the general line.
			if (score == 0) {
				playVoice("v_finish_fail").onComplete(() -> nextStage());
			} else if (score <= 50) {
				playVoiceWith("v_finish", asset.getVoice(String.valueOf(score))).onComplete(() -> nextStage());
			} else {
				playVoice("v_finish_more").onComplete(() -> nextStage());
			}

			playSound("cart_2");
			car.getSpineByName("out").onComplete(() -> {
				runLater(() -> nextStage());
			});

			// return a fish that is still being dragged
			if (draggedEntity != null) {
				Vector2 fishPos = draggedEntity.getPosition();
				Bone fishAssociateBone = (Bone) draggedEntity.getData(ViewState.ASSOCIATE);
				Tween.to(new FloatObject(0).setListener(value -> {
					draggedEntity.setPosition(fishPos.cpy().add(new Vector2(fishAssociateBone.getWorldX(), fishAssociateBone.getWorldY()).sub(fishPos).scl(value)));
				}), ProgressAccessor.PROGRESS, 0.5f / 1f)
						.target(1f)
						.setCallback((type, source) -> {
							draggedEntity.clearAttachments();
							draggedEntity.replaceAttachment(new BoneAnchor(fishAssociateBone, 210, 100, 302));
							draggedEntity.setVisible(true);
							draggedEntity.setScale(1);
							// Unlike onWrong, this does not re-enable the fish; input was already
							// disabled when the timer ended.
							removeEntity((Entity) draggedEntity.getData(ViewState.ATTACHMENT));
						})
						.start(getTweenManager());
			}
		}
	}

	private class RibbonCelebrate extends JadeStage {
		@Override
		public void enter() {
			// A full-screen cover at the top z-order fades from alpha 0 to 0.6 in 0.75, dimming
			// the scene behind the ribbon.
			RectangleEntity cover = new RectangleEntity(0, 0, getWidth(), getHeight());
			cover.setZOrder(Integer.MAX_VALUE);
			cover.setAlpha(0);
			addEntity(cover);

			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);

			Tween.to(cover, EntityAccessor.ALPHA, 0.75f / 1f)
					.target(0.6f)
					.start(getTweenManager());

			playSound("celebrate_1");
			ribbon.getSpineByName("effect").onComplete(() -> nextStage());
		}
	}

	private class RankReveal extends JadeStage {
		@Override
		public void enter() {
			SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
			rank.setZOrder(Integer.MAX_VALUE);
			rank.setVisible(true);

			playSound("rank_1").onComplete(() -> {
				runDelayed(() -> nextStage(), 1f);
			});

			// Counts the shown score up in rankScore steps, with step i due at (i + 1) / 30. For
			// example, score 5 gives rank_b and 80 steps; step 40 shows 5 * 40 / 80 = 2, and the
			// last step shows 5. Integer division keeps each value whole.
			String rankValue = scoreToRank(score);
			int rankScore = rankToScore(rankValue);
			// count the shown score up to the final score in rankScore steps
			for (int i = 0; i < rankScore; i++) {
				int rankStep = score * (i + 1) / rankScore;
				runDelayed(() -> {
					// Splits the value into four digits; for example, 5 shows 0, 0, 0 and 5.
					rank.setAttachment("score_1000", "number_" + rankStep / 1000 % 10);
					rank.setAttachment("score_100", "number_" + rankStep / 100 % 10);
					rank.setAttachment("score_10", "number_" + rankStep / 10 % 10);
					rank.setAttachment("score_1", "number_" + rankStep % 10);
				}, (i + 1) / 30f);
			}
			rank.getTrackEntryByName("number_2");
			rank.getSpineByName(rankValue).onComplete(() -> {
				rank.getSpineByName("idle").loop();
			});
		}

		/**
		 * Score 0 gives F, 1 gives E, 2 gives D, 3 gives C, 4 to 5 give B, 6 to 8 give A, and 9 or
		 * more gives S.
		 */
		private String scoreToRank(int score) {
			if (score == 0) {
				return "rank_f";
			} else if (score == 1) {
				return "rank_e";
			} else if (score == 2) {
				return "rank_d";
			} else if (score == 3) {
				return "rank_c";
			} else if (score >= 4 && score <= 5) {
				return "rank_b";
			} else if (score >= 6 && score <= 8) {
				return "rank_a";
			}
			return "rank_s";
		}

		/**
		 * Higher ranks count up in more steps, from 40 for F to 100 for S. The default is never
		 * reached for names returned by scoreToRank.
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
