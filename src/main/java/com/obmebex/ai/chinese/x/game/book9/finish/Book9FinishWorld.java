/*
 * Runs the book9 finish game: twelve fruits, each carrying a character, ride the bones of a slowly
 * spinning table, and the player taps the one that matches a spoken target word. onBeforeInit
 * builds the fruits in shuffled order and turns each tap into a SequenceBuilder. A right tap stops
 * the spin, turns the table back, moves the fruit onto the pord, and in its last step goes to the
 * next word or the next stage. woodRotating, targetWord and currentWordIndex are shared by the
 * table updater, the tap handlers and startWoodRotation.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Book9 Finish
 * 
 */
public class Book9FinishWorld extends BaseFinishWorld<Book9FinishGame, Book9FinishAsset> {

	/**
	 * Number of right_N and wrong_N images; the names right_1..right_5 and wrong_1..wrong_7 are
	 * built from these counts.
	 */
	private static final int RIGHT_COUNT = 5;
	private static final int WRONG_COUNT = 7;
	/**
	 * Degrees per second for the turn that realigns the table: a 60 degree turn lasts 60 / 80 =
	 * 0.75 s.
	 */
	private static final float ROTATION_SCALE = 80.0f;
	/**
	 * Degrees added on each updater call while woodRotating is set, so the spin speed follows the
	 * update rate.
	 */
	private static final float ROTATION_STEP = 0.5f;
	/**
	 * FULL_TURN wraps the table angle, and HALF_TURN picks the shorter direction for the
	 * realigning turn.
	 */
	private static final int FULL_TURN = 360;
	private static final int HALF_TURN = 180;
	/**
	 * Data keys stored on each fruit entity: its character, a marker that it is a fruit, and its
	 * 1-based position in rightNames.
	 */
	private static final String KEY_WORD = "view_state_key_word";
	private static final String KEY_FRUIT_FLAG = "view_state_key_fruit_flag";
	private static final String KEY_WORD_INDEX = "view_state_word_index";
	private static final int ANSWER_SLOTS = 2;
	private static final int PARTICLE_COUNT = 3;
	private static final int ROUND_LIMIT = 5;
	private static final int ATTEMPT_LIMIT = 10;

	private SpineAnimationEntity tableEntity;
	private SpineAnimationEntity pordEntity;
	private EntityList<SpineAnimationEntity> fruitEntities = new EntityList<SpineAnimationEntity>();
	/**
	 * Words from the right_names value; its length is the number of rounds.
	 */
	private String[] rightNames;
	/**
	 * Hands out target words one after another, in the order RandomUtil.createCyclicList gives.
	 */
	private CyclicList<String> wordQueue;
	/**
	 * Gates the table updater; false halts the spin without removing the updater.
	 */
	private boolean woodRotating;
	/**
	 * Word the current round asks for, compared with each tapped fruit's KEY_WORD.
	 */
	private String targetWord;
	/**
	 * 1-based round number; it selects the first-round voices, the pord's shoot_N animation and
	 * pos_finish_N bone, and the poke sound.
	 */
	private int currentWordIndex;

	public Book9FinishWorld(Book9FinishAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		rightNames = asset.getValue("right_names").split(",");
		// A separate copy goes to the cyclic list, so rightNames keeps the asset's order, which
		// KEY_WORD_INDEX relies on.
		String[] rightNameArray = new String[rightNames.length];
		System.arraycopy(rightNames, 0, rightNameArray, 0, rightNames.length);
		wordQueue = RandomUtil.createCyclicList(rightNameArray);
		currentWordIndex = 1;
		targetWord = wordQueue.next();
		tableEntity = (SpineAnimationEntity) getEntity("table");
		tableEntity.setVisible(false);
		tableEntity.getTrackEntryByName("");
		// While woodRotating is set, each call turns the table by ROTATION_STEP and wraps past
		// 360: 359.8 becomes 360.3, then 0.3.
		tableEntity.addUpdater(new ValueApplier<Entity>() {
            @Override
            public void applyValue(Entity target, float elapsedTime) {
                if (!woodRotating) {
                    return;
                }
                target.setRotation(target.getRotation() + ROTATION_STEP);
                if (target.getRotation() >= FULL_TURN) {
                    target.setRotation(target.getRotation() - FULL_TURN);
                }
            }
        });
        pordEntity= (SpineAnimationEntity) getEntity("pord");
        pordEntity.setVisible(false);
        pordEntity.getTrackEntryByName("");
        int boneId = pordEntity.findBoneIndex("finish_paper1");
        pordEntity.setFrames(new AnimationFrame(3, 0, boneId), new AnimationFrame(10, boneId));
		((SpineAnimationEntity) getEntity("scene_fg")).getTrackEntryByName("");
		
		// Twelve image names, shuffled so the characters land on different table bones each run.
		List<String> fruits = new ArrayList<String>();
		for (int i = 1; i <= RIGHT_COUNT; ++i) {
			fruits.add("right_" + i);
		}
		for (int i = 1; i <= WRONG_COUNT; ++i) {
			fruits.add("wrong_" + i);
		}
		ListUtils.shuffle(fruits);
		
		// Fruit i sits on bone pos_select_(i+1), so the table skeleton needs pos_select_1 through
		// pos_select_12.
		for (int i = 0; i < fruits.size(); ++i) {
			final String fruitName = fruits.get(i);
			JadeAssetInfo assetInfo = findAssetInfo(fruitName);
			// The fruit's character is the first attribute of the asset entry with the same name,
			// or null when there is no such entry.
			final String fruitWord = (assetInfo != null) ? assetInfo.Attributes[0] : null;
			final SpineAnimationEntity entity = new SpineAnimationEntity(asset.getSpine("fruit"));
			addEntity(entity);
			fruitEntities.add(entity);
			entity.putData(KEY_WORD, fruitWord);
			// indexOf gives -1 for a word not in rightNames, so wrong fruits store 0 and right
			// ones 1..n. With rightNames a,b,c the fruit b stores 2, which later picks juice_2.
			entity.putData(KEY_WORD_INDEX, Arrays.asList(rightNames).indexOf(fruitWord) + 1);
			entity.putData(KEY_FRUIT_FLAG, KEY_FRUIT_FLAG);
			entity.setVisible(false);
			entity.setAttachment("att_normal", "att_normal", asset.getTextureRegion(fruitName), true);
			// Copying the bone's world position and rotation makes the fruit follow the turning
			// table, and gives onTap the angle it reads.
			entity.bindTo(tableEntity.getBone("pos_select_" + (i + 1)), (source, target) -> {
				target.setPosition(source.getWorldX(), source.getWorldY());
				target.setRotation(source.getWorldRotationX());
			});
			// Plays a touch sound on each press, whether or not it becomes a tap.
			entity.addTouchListener(new BaseTouchHandler<Entity> () {
				
				@Override
				public void onDown(Entity entity, float x, float y) {
					super.onDown(entity, x, y);
					playSound("touch_down");
				}
				
			});
			entity.addTouchListener(new TapHandler<SpineAnimationEntity>() {

				@Override
				public void onTap(SpineAnimationEntity entity) {
					// Maps a negative angle into 0..360, e.g. -30 becomes 330, so the direction
					// test below works on one range.
					float fruitRotation = (entity.getRotation() < 0.0f) ? (entity.getRotation() + FULL_TURN) : entity.getRotation();
					String fruitValueTag = (String) entity.getData(KEY_WORD);

					SequenceBuilder builder = new SequenceBuilder();
					// Right answer: input stays off until the sequence's last step either turns it
					// back on or calls nextStage.
					if (fruitValueTag.equals(targetWord)) {
						setEnabled(false);
						// The first round uses v_1_right; later rounds pick one of three praise
						// voices at random.
						builder.add(Audio.play((currentWordIndex == 1) ? "v_1_right" : RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3")));
						builder.append(new Runnable() {
							@Override
							public void run() {
								stopWoodRotation();
							}
						});
						builder.append(new Runnable() {

							@Override
							public void run() {
								playSound("star_1");
								entity.setZOrder(5);
								// Swaps in the lit texture for this fruit, e.g. right_3 becomes
								// right_light_3.
								entity.setAttachment("att_light", "att_light", asset.getTextureRegion(fruitName.replace("right", "right_light")), true);
								entity.playSequence(new String[] {}).addLoopedAnimation("right_idle");
							}
							
						});
						// Waits the length of right_in plus 0.5 s before turning the table.
						builder.append(entity.findAnimation("right_in").getDuration() + 0.5f);
						
						final float rotateTime;
						final float rotateDegrees;
						// Turns the table the short way so the fruit's angle reaches 0: at 300 it
						// turns +60 in 0.75 s, at 90 it turns -90 in 1.125 s.
						if (fruitRotation > HALF_TURN) {
							rotateDegrees = FULL_TURN - fruitRotation;
						} else {
							rotateDegrees = -fruitRotation;
						}
						rotateTime = Math.abs(rotateDegrees / ROTATION_SCALE);
						builder.append(new Runnable() {
							@Override
							public void run() {
								playSound("wood_rotation").loop();
							}
						});
						builder.add(Tween.to(tableEntity, EntityAccessor.ROTATION, rotateTime).target(tableEntity.getRotation() + rotateDegrees).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
						builder.append(new Runnable() {

							@Override
							public void run() {
								stopByName("wood_rotation");
							}
							
						});
						// On the pord's get_fruit event the fruit leaves its table bone, follows
						// pos_finish_N for the round, and plays juice_N from its KEY_WORD_INDEX.
						// currentWordIndex is read when the event fires, not when the listener is
						// added.
						pordEntity.addAnimationListener(new AnimationEndListener() {
							
							@Override
							public void onAnimationEnd(AnimationEntity sender, String spineName, String animationName) {
								if (animationName.equals("right_out")) {
									entity.getSpineByName("right_out");
								} else if (animationName.equals("get_fruit")) {
									entity.unbind();
									entity.bindTo(pordEntity.getBone("pos_finish_" + currentWordIndex), (source, target) -> {
										target.setPosition(source.getWorldX(), source.getWorldY());
										target.setRotation(source.getWorldRotationX());
									});
									entity.getSpineByName("juice_" + String.valueOf((Object) entity.getData(KEY_WORD_INDEX)));
								}
							}
						});
						// Rounds before the last play the table's shoot animation inside the
						// sequence.
						if (currentWordIndex < rightNames.length) {
							builder.add(SpineAnimationAction.create(tableEntity, "shoot"));
						} else {
							// On the last round the table instead slides 500 units down once its
							// shoot animation completes. A world-sized DimEntity is also added at
							// z-order 2 with alpha 0, and a tween toward 0.6 is built for it.
							builder.append(new Runnable() {

								@Override
								public void run() {
									tableEntity.getSpineByName("shoot").onComplete(new Runnable() {

										@Override
										public void run() {
											Tween.to(tableEntity, EntityAccessor.Y, 0.5f).target(tableEntity.getY() -500).start(getTweenManager());
										}
										
									});
									Entity bg = new DimEntity();
									bg.setZOrder(2);
									bg.setWidth(getWidth());
									bg.setHeight(getHeight());
									addEntity(bg);
									bg.setAlpha(0.0f);
									Tween.to(bg, EntityAccessor.ALPHA, 0.5f).target(0.6f);
								}
								
							});
						}
						builder.append(new Runnable() {

							@Override
							public void run() {
								// Rounds 1 and 2 have their own poke sound, rounds 3 and 4 share
								// one, and any later round plays animation.
								if (currentWordIndex == 1) {
									playSound("poke_fruit_1");
								} else if (currentWordIndex == 2) {
									playSound("poke_fruit_2");
								} else if (currentWordIndex == 3 || currentWordIndex == 4) {
									playSound("poke_fruit_3");
								}else {
									playSound("animation");
								}
							}
							
						});
						// The pord plays shoot_N for this round, so its skeleton needs shoot_1
						// through shoot_n for n right names.
						builder.append(SpineAnimationAction.create(pordEntity, "shoot_" + currentWordIndex));
						builder.append(new Runnable() {

							@Override
							public void run() {
								// Once the index passes rightNames.length, nextStage leaves
								// NextWordStep; otherwise input comes back with a new target and
								// the spin restarts.
								currentWordIndex += 1;
								if (currentWordIndex > rightNames.length) {
									nextStage();
								} else {
									setEnabled(true);
									targetWord = wordQueue.next();
									startWoodRotation();
								}
							}
							
						});
					} else {
						// Wrong answer: a wrong voice, then the target word again. targetWord and
						// currentWordIndex stay the same and the table keeps spinning, so the same
						// word is asked again.
						builder.add(Audio.effects(asset.getVoice((currentWordIndex == 1) ? "v_1_wrong" : RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"), asset.getVoice(targetWord))));
						builder.append(new Runnable() {

							@Override
							public void run() {
								playSound("wrong_answer_3");
							}
							
						});
						builder.append(SpineAnimationAction.create(entity, "wrong"));
					}
					
					builder.start(getActionManager());
				}
				
			});
		}
		
	}

	@Override
	public void markStarted() {
		super.markStarted();
		playMusic("");
	}

	@Override
	public void markEntitiesReady() {
		// Stages are set only once entities are ready, since the steps use the table, pord and
		// fruits.
		super.markEntitiesReady();
		setupStages();
	}

	private void setupStages() {
		// Opening moves to input, input to the finish voice after the last round, and the voice to
		// the ribbon, each through nextStage.
		setStages(new OpeningStep(),
				new NextWordStep(),
				new FinishVoiceStep(),
				new FinishRibbonStep());
	}

	@Override
	public final List<Entity> getEntitiesAt(float x, float y) {
		List<Entity> foundEntities = super.getEntitiesAt(x, y);
		// Only fruits are filtered; other entities under the point pass through untouched.
		List<Entity> refEntities = new ArrayList<Entity>();
		for (Entity refEntity : foundEntities) {
			if (refEntity.hasData(KEY_FRUIT_FLAG)) {
				refEntities.add(refEntity);
			}
		}
		// when several fruits overlap, keep only the one nearest to the touch point
		if (refEntities.size() != 1) {
			// With no fruit hit, nearestEntity stays null and nothing is removed; with fruits at
			// distances 10, 4 and 7, only the one at 4 stays. Distance is measured from each
			// entity's position.
			Entity nearestEntity = null;
			float minDistance = Float.MAX_VALUE;
			for (Entity refEntity : refEntities) {
				float distance = refEntity.getPosition().dst(x, y);
				if (distance < minDistance) {
					nearestEntity = refEntity;
					minDistance = distance;
				}
			}
			refEntities.remove(nearestEntity);
			foundEntities.removeAll(refEntities);
		}
		return foundEntities;
	}

	private void startWoodRotation() {
		// The spin restarts with a looping sound, and a prompt is followed by the target word's
		// voice; round 1 passes an empty prompt name.
		woodRotating = true;
		playSound("wood_rotation").loop();
		playVoiceWith(
				(currentWordIndex == 1) ?
				""
				:
				RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"),
				asset.getVoice(targetWord)
		  );
		
	}

	private void stopWoodRotation() {
		// Clears the flag and stops the looping wood_rotation sound that startWoodRotation
		// started.
		woodRotating = false;
		stopByName("wood_rotation");
	}

	/**
	 * Input off, v_opening plays, then the scene appears; FinishCondition waits on this step,
	 * whose canProceed returns isIdle, before the first spin starts and onComplete moves on to
	 * NextWordStep.
	 */
	class OpeningStep extends JadeStage {

		private OpeningStep() {}

		@Override
		public void enter() {
			setEnabled(false);
			SequenceBuilder builder = new SequenceBuilder();
			builder.add(Audio.play("v_opening"));
			builder.append(new Runnable() {
				@Override
				public void run() {
					playSound("transition_in");
					SpineAnimationAction.create((SpineAnimationEntity) getEntity("scene_fg"), "").start(getActionManager());
					tableEntity.setVisible(true);
					fruitEntities.execute(entity -> entity.setVisible(true), 0.0f);
					SpineAnimationAction.create(tableEntity, "").start(getActionManager());
					pordEntity.setVisible(true);
					SpineAnimationAction.create(pordEntity, "").start(getActionManager());
				}
			});
			builder.append(new FinishCondition(this));
			builder.append(new Runnable() {

				@Override
				public void run() {
					startWoodRotation();
				}
				
			});
			builder.onComplete(new Runnable() {

				@Override
				public void run() {
					nextStage();
				}
				
			});
			builder.start(getActionManager());
		}

		public boolean canProceed() {
			return isIdle();
		}

	}

	/**
	 * Only turns input on; the tap handlers leave this stage after the final round.
	 */
	private class NextWordStep extends JadeStage {

		@Override
		public void enter() {
			setEnabled(true);
		}

	}

	/**
	 * Linear search by Name over the asset infos; returns the first match, or null when none
	 * matches.
	 */
	private JadeAssetInfo findAssetInfo(String assetName) {
		for (JadeAssetInfo assetInfo : asset.getAssetInfos()) {
			if (assetInfo.Name.equals(assetName)) {
				return assetInfo;
			}
		}
		return null;
	}

	private class FinishRibbonStep extends JadeStage {
		
		@Override
		public void enter() {
			// A full-screen rectangle at the top z-order fades to alpha 0.6 over 0.75 s, the
			// ribbon is also raised to Integer.MAX_VALUE, and the end of its effect animation
			// calls nextStage.
			RectangleEntity bg = new RectangleEntity(0, 0, getWidth(), getHeight());
			bg.setZOrder(Integer.MAX_VALUE); 
			bg.setAlpha(0.0f);
			addEntity(bg);
			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);
			Tween.to(bg, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
			ribbon.getSpineByName("effect").onComplete(() -> nextStage());
		}

	}

	private class FinishVoiceStep extends JadeStage {
		@Override
		public void enter() {
			// Plays v_finish and advances when the voice ends.
			playVoice("v_finish").onComplete(() -> nextStage());
		}
	}
}
