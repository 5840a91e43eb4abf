/*
 * A children's word-completion game: each round shows one character of a two-character word, and
 * the player drags the missing character from four shuffled options onto the empty slot of a
 * board. The world runs four stages in order (opening, round loop, result reaction, celebration),
 * and each stage moves on by calling nextStage. Inside the loop, each round is its own sequence of
 * steps that share state through data stored on the box entity: the question, the answer, the
 * option sprites and the question sprite. correctCount and roundIndex are shared by every stage,
 * and the loop ends after ten rounds or five correct answers.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Book30FinishWorld extends BaseFinishWorld<Book30FinishGame, Book30FinishAsset> {

	//    ================================== 私有成员 start =================================

	/**
	 * 最大轮数
	 */
	private final static int MAX_ROUNDS = 10;

	/**
	 * 正确轮数通过测试
	 */
	private final static int CORRECT_TO_PASS = 5;

	/**
	 * 临时属性 - 问题
	 */
	private final static String QUESTION_KEY = "QUESTION";

	/**
	 * 临时属性 - 答案
	 */
	private final static String ANSWER_KEY = "ANSWER";

	/**
	 * 临时属性 - 起始骨骼节点
	 */
	private final static String ORIGIN_BONE_KEY = "ORIGIN_BONE";

	/**
	 * 临时属性 - 目标骨骼节点
	 */
	private final static String TARGET_BONE_KEY = "TARGET_BONE";

	/**
	 * zOrder - 选项
	 */
	private final static int SELECT_Z_ORDER = 1;

	/**
	 * 积木列表，可循环使用
	 */
	private final static String[] CHARS = {
			"玩", "飞", "画", "米", "绿", "圆", "雪", "太", "朵", "星", "亮"
	};

	/**
	 * 积木->后缀
	 */
	private final static Map<String, String> CHAR_TO_SUFFIX = new HashMap<String, String>();

	/**
	 * 积木->选项
	 */
	private final static Map<String, List<String>> CHAR_TO_OPTIONS = new HashMap<String, List<String>>();

	/**
	 * 积木->词
	 */
	private final static Map<String, String> CHAR_TO_WORD = new HashMap<String, String>();

	static {
		// The three maps use the same eleven keys. Each option list holds exactly four characters,
		// one per select_1..select_4 bone, and contains its key's suffix exactly once, so exactly
		// one option per round gets a true FLAG.
		CHAR_TO_SUFFIX.put("玩", "具");
		CHAR_TO_SUFFIX.put("飞", "虫");
		CHAR_TO_SUFFIX.put("画", "笔");
		CHAR_TO_SUFFIX.put("米", "饭");
		CHAR_TO_SUFFIX.put("绿", "叶");
		CHAR_TO_SUFFIX.put("圆", "球");
		CHAR_TO_SUFFIX.put("雪", "人");
		CHAR_TO_SUFFIX.put("太", "阳");
		CHAR_TO_SUFFIX.put("朵", "云");
		CHAR_TO_SUFFIX.put("星", "星");
		CHAR_TO_SUFFIX.put("亮", "月");
		CHAR_TO_OPTIONS.put("玩", new ArrayList<String>(Arrays.asList("后", "学", "它", "具")));
		CHAR_TO_OPTIONS.put("飞", new ArrayList<String>(Arrays.asList("长", "虫", "又", "门")));
		CHAR_TO_OPTIONS.put("画", new ArrayList<String>(Arrays.asList("它", "坐", "笔", "拿")));
		CHAR_TO_OPTIONS.put("米", new ArrayList<String>(Arrays.asList("对", "饭", "叫", "丛")));
		CHAR_TO_OPTIONS.put("绿", new ArrayList<String>(Arrays.asList("叶", "只", "见", "爷")));
		CHAR_TO_OPTIONS.put("圆", new ArrayList<String>(Arrays.asList("去", "出", "多", "球")));
		CHAR_TO_OPTIONS.put("雪", new ArrayList<String>(Arrays.asList("天", "了", "人", "大")));
		CHAR_TO_OPTIONS.put("太", new ArrayList<String>(Arrays.asList("好", "阳", "海", "和")));
		CHAR_TO_OPTIONS.put("朵", new ArrayList<String>(Arrays.asList("云", "红", "个", "水")));
		CHAR_TO_OPTIONS.put("星", new ArrayList<String>(Arrays.asList("过", "当", "早", "星")));
		CHAR_TO_OPTIONS.put("亮", new ArrayList<String>(Arrays.asList("有", "白", "月", "里")));
		// Values are whole words in reading order. For 朵, 星 and 亮 the key character is the second
		// one (云朵, 星星, 月亮), which is why WordSetupStep treats those three as pos2. handleCorrect
		// passes the value to playAll as the first media name.
		CHAR_TO_WORD.put("玩", "玩具");
		CHAR_TO_WORD.put("飞", "飞虫");
		CHAR_TO_WORD.put("画", "画笔");
		CHAR_TO_WORD.put("米", "米饭");
		CHAR_TO_WORD.put("绿", "绿叶");
		CHAR_TO_WORD.put("圆", "圆球");
		CHAR_TO_WORD.put("雪", "雪人");
		CHAR_TO_WORD.put("太", "太阳");
		CHAR_TO_WORD.put("朵", "云朵");
		CHAR_TO_WORD.put("星", "星星");
		CHAR_TO_WORD.put("亮", "月亮");
	}

	/**
	 * 前层
	 */
	private SpineAnimationEntity sceneFg;

	/**
	 * 宝宝
	 */
	private SpineAnimationEntity baby;

	/**
	 * 气泡
	 */
	private SpineAnimationEntity bubble;

	/**
	 * 积木
	 */
	private SpineAnimationEntity box;

	/**
	 * 选项
	 */
	private SpineAnimationEntity select;

	/**
	 * 情绪
	 */
	private SpineAnimationEntity emotion;

	/**
	 * 剩余的积木，循环使用
	 */
	private CyclicList<String> wordQueue;

	/**
	 * 正确轮数
	 */
	private int correctCount;

	/**
	 * 轮数
	 */
	private int roundIndex;

	//    ================================== 私有成员 end ===================================

	public Book30FinishWorld(Book30FinishAsset asset) {
		super(asset);
	}

	//    ================================== 私有方法 start =================================

	private void addSteps() {
		// The order here is the stage order. OpeningStep, ResultReaction and CelebrationStep each
		// call nextStage when their last awaited animation or voice completes, and RoundLoopStep
		// does so when its loop ends.
		addStages(
				// 0. 开场
				new OpeningStep(),
				// 1. 循环
				new RoundLoopStep(),
				// 2. 成绩反馈
				new ResultReaction(),
				// 3. 完结撒花
				new CelebrationStep()
		);
	}

	//    ================================== 私有方法 end ===================================

	//    ================================== 生命周期 start =================================

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
		sceneFg.getTrackEntryByName("in");

		baby = (SpineAnimationEntity) getEntity("baby");
		baby.getTrackEntryByName("in");

		bubble = (SpineAnimationEntity) getEntity("bubble");
		bubble.getTrackEntryByName("in");

		box = (SpineAnimationEntity) getEntity("box");
		box.getTrackEntryByName("in");

		select = (SpineAnimationEntity) getEntity("select");
		// The select board shares zOrder 1 with the option sprites that WordSetupStep places on
		// its bones.
		select.setZOrder(SELECT_Z_ORDER);
		select.getTrackEntryByName("in");

		emotion = (SpineAnimationEntity) getEntity("emotion");
		emotion.getTrackEntryByName("in");

		// Arrays.copyOf gives the cyclic list its own array, leaving the static CHARS untouched. A
		// game draws at most ten characters from these eleven.
		wordQueue = new CyclicList<String>(Arrays.copyOf(CHARS, CHARS.length));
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
		// Stages are registered only here, after the base class marks entities ready, and the
		// looping background music starts at the same point.
		addSteps();
		playLoopMedia("bgm");
	}

	//    ================================== 生命周期 end ===================================

	//    ================================== Stage start ================================

	// 0. 开场
	private class OpeningStep extends JadeStage {
		@Override
		public void enter() {
			playVoice("v_opening");
			sceneFg.playSequence("in").addLoopedAnimation("idle");

			playSound("fall_to_10");
			// Delays are frame counts at 30 per second. 29/30 s is about 0.97 s, so baby_1 lands
			// near the end of the first second.
			runDelayed(
					() -> {
						playSound("baby_1");
					}
					, 29 / 30f
			);

			// The opening stage ends when the baby's sequence completes. nextStage is wrapped in
			// runLater so it runs after the completion callback rather than inside it.
			baby.playSequence("in").addLoopedAnimation("idle")
					.onComplete(() -> {
						runLater(() -> {
							nextStage();
						});
					})
			;


			playSound("come_up_12");
			// 78/30 s is 2.6 s after the stage starts.
			runDelayed(
					() -> {
						playSound("baby_2");
					}
					, 78 / 30f
			);

			// The emotion meter plays its entry animation, then settles into a looping idle;
			// ResultReaction never waits on it.
			emotion.getSpineByName("in")
					.onComplete(() -> {
						emotion.getTrackEntryByName("effect");
						emotion.playAnimation("idle").setLoop(true);
					})
			;

		}
	}

	// 1. 循环
	private class RoundLoopStep extends JadeStage {

		private class WordSetupStep extends JadeStage {
			@Override
			public void enter() {
				// Example: word 朵 gives answer 云 and pos2 true. The question sprite then sits on
				// word_pos_2, slot box_line_1 shows box_line_x, and every option targets
				// word_pos_1. For 玩 each of these is mirrored: the question goes on word_pos_1 and
				// the options target word_pos_2.
				String word = wordQueue.next();
				List<String> optionList = ListUtils.shuffle(CHAR_TO_OPTIONS.get(word));
				String answer = CHAR_TO_SUFFIX.get(word);
				boolean pos2 = Arrays.asList("朵", "星", "亮").contains(word);

				bubble.setAttachmentTexture("att_question", asset.getTextureRegion("hint_" + word), true);

				Entity question = new SpriteEntity(asset.getTextureRegion("question_" + word));
				question.replaceAttachment(new BoneAnchor(box.getBone(pos2 ? "word_pos_2" : "word_pos_1"), 232, 302));
				addEntity(question);
				// Stored so BubbleExitStep can remove this sprite when the round ends.
				box.putData(ViewState.ATTACHMENT, question);

				box.setAttachment("box_line_1", pos2 ? "box_line_x" : null);
				box.setAttachment("box_line_2", pos2 ? null : "box_line_x");

				// handleCorrect reads QUESTION_KEY to pick the word audio and the hint texture.
				box.putData(QUESTION_KEY, word);
				box.putData(ANSWER_KEY, answer);

				List<Entity> optionEntityList = new EntityList<Entity>();
				// Index i places option i on bone select_(i+1). FLAG is true only when the option
				// equals the answer, and the drag handler's onUp reads it to choose correct or
				// wrong.
				for (int i = 0 ; i < optionList.size() ; i++) {
					String option = optionList.get(i);
					Entity optionEntity = new SpriteEntity(asset.getTextureRegion(option));
					optionEntity.setZOrder(SELECT_Z_ORDER);
					optionEntity.putData(ViewState.VALUE, option);
					optionEntity.putData(ViewState.FLAG, option.equals(answer));
					Bone originBone = select.getBone("select_" + (i + 1));
					optionEntity.replaceAttachment(new BoneAnchor(originBone, 232));
					optionEntity.putData(ORIGIN_BONE_KEY, originBone);
					optionEntity.putData(TARGET_BONE_KEY, box.getBone(pos2 ? "word_pos_1" : "word_pos_2"));
					addEntity(optionEntity);
					optionEntityList.add(optionEntity);
				}
				// Stored as an EntityList, so the casts in AnswerDragHandler and BubbleExitStep
				// match it.
				box.putData(ViewState.ASSOCIATE, optionEntityList);

				// The first round uses the intro prompt; later rounds pick one of three variants
				// at random.
				if (roundIndex == 0) {
					playVoice("v_1");
				} else {
					playVoice(RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"));
				}

				// Setup is synchronous, so the step finishes at once and the bubble intro starts.
				finish();
			}
		}

		private class BubbleIntroStep extends JadeStage {
			@Override
			public void enter() {
				// Each animation starts only when the previous one completes: bubble in, then box
				// in, then select in. The step finishes only after the select board is in place,
				// so options cannot be dragged before they are shown.
				playSound("bubble_2");
				bubble.getSpineByName("in").onComplete(() -> {
					bubble.getSpineByName("idle").loop();

					playSound("touch_down_4");
					box.getSpineByName("in").onComplete(() -> {
						playSound("word_board_1");
						select.getSpineByName("in").onComplete(() -> {
							finish();
						})
						;
					});
				});
			}
		}

		/**
		 * enter never calls finish. The step ends only when the chain started by handleCorrect or
		 * handleWrong reaches the box's "out" animation.
		 */
		private class AnswerDragHandler extends JadeStage {

			private void handleCorrect(SpriteEntity option) {
				// The increment comes first so the count is already right when it names the shelf
				// bone. The first correct answer flies to answer_1 and the fifth to answer_5, and
				// no sixth is possible because the loop stops at five.
				correctCount++;

				playAll(CHAR_TO_WORD.get(box.getData(QUESTION_KEY)), roundIndex == 0 ? "v_1_right" : RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3"));

				((EntityList<SpriteEntity>) box.getData(ViewState.ASSOCIATE)).each(e -> e.setEnabled(false));

				Vector2 emptyPos = new Vector2(((Bone) option.getData(TARGET_BONE_KEY)).getWorldX(), ((Bone) option.getData(TARGET_BONE_KEY)).getWorldY());
				// Both tweens run in parallel for 0.5 s. The callback fires when the option has
				// reached the slot bone's world position at 0.6 scale.
				Timeline.createParallel()
						.push(Tween.to(option, EntityAccessor.ANCHOR_CENTER, 0.5f).target(emptyPos.x, emptyPos.y))
						.push(Tween.to(option, EntityAccessor.SCALE, 0.5f).target(0.6f))
						.setCallback((tweenEvent, tweenSource) -> {
							playSound("correct_location_1");

							option.setZOrder(0);
							// Binding the option to the slot bone keeps it following the box
							// animation. The bone's scale is multiplied by the same 0.6 the tween
							// ended on, so the size does not jump.
							option.addAttachment((Bone) option.getData(TARGET_BONE_KEY), (bone, entity) -> {
								entity.setX(bone.getWorldX());
								entity.setY(bone.getWorldY());
								entity.setScaleX(bone.getWorldScaleX() * 0.6f);
								entity.setScaleY(bone.getWorldScaleY() * 0.6f);
							})
							;

							runDelayed(
									() -> {
										playSound("baby_3");
										baby.getSpineByName("right").onComplete(() -> {
											baby.getSpineByName("idle").loop();
										});
									}
									, 21 / 30f
							);

							box.setAttachmentTexture("toy_1", asset.getTextureRegion("hint_" + box.getData(QUESTION_KEY)), true);

							playSound("paper_8");
							runDelayed(() -> {
								playSound("paper_9");
							}, 19 / 30f);

							runDelayed(() -> {
								playSound("star_4");
							}, 22 / 30f);

							runDelayed(() -> {
								playSound("spring_2");
							}, 29 / 30f);

							box.getSpineByName("right").onComplete(() -> {
								box.setAttachment("toy_1", (String) null);

								// 飞向答案位置的积木
								Entity question = new SpriteEntity(asset.getTextureRegion("hint_" + box.getData(QUESTION_KEY)));
								// The hint slot is cleared and replaced by a free sprite at the
								// same bone position, so the picture can leave the box and fly to
								// the scene's shelf.
								question.setPosition(box.getSlot("toy_1").getBone().getWorldX(), box.getSlot("toy_1").getBone().getWorldY());
								addEntity(question);

								playSound("touch_down_4");

								// Example: with correctCount 3 the picture flies to bone answer_3
								// on the foreground layer.
								Vector2 targetPos = new Vector2(sceneFg.getBone("answer_" + correctCount).getWorldX(), sceneFg.getBone("answer_" + correctCount).getWorldY());
								Tween.to(question, EntityAccessor.ANCHOR_CENTER, 0.5f)
										.target(targetPos.x, targetPos.y)
										.setCallback((innerEvent, innerSource) -> {
											runDelayed(
													() -> {

														playSound("paper_3");

														runDelayed(() -> {
															playSound("touch_down_4");
														}, 17 / 30f);

														// The round's step finishes only after the box has
														// left, via runLater, and then BubbleExitStep runs.
														box.getSpineByName("out").onComplete(() -> {

															runLater(() -> {
																finish();
															});
														});
													}
													, 0.5f
											);
										})
										.start(getTweenManager());
							});

							// The select board leaves 0.5 s after the drop without waiting, while
							// the box animation continues.
							runDelayed(() -> {
								select.getSpineByName("out");
							}, 0.5f);
						})
						.start(getTweenManager());

				runDelayed(() -> {
					// The float cast keeps the ratio fractional; 3 correct gives 3/5 = 0.6,
					// whereas integer division would give 0. The tween starts 1.2 s after the
					// drop.
					emotion.tweenProgress((float) correctCount / CORRECT_TO_PASS, 0.5f);
				}, 1.2f);
			}

			private void handleWrong(SpriteEntity option) {
				// A wrong drop runs the same drop animation but leaves correctCount unchanged. The
				// round still ends and roundIndex still advances, so a wrong answer uses up one of
				// the ten rounds.
				playVoice(roundIndex == 0 ? "v_1_wrong" : RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));

				((EntityList<SpriteEntity>) box.getData(ViewState.ASSOCIATE)).each(e -> e.setEnabled(false));

				Vector2 emptyPos = new Vector2(((Bone) option.getData(TARGET_BONE_KEY)).getWorldX(), ((Bone) option.getData(TARGET_BONE_KEY)).getWorldY());
				Timeline.createParallel()
						.push(Tween.to(option, EntityAccessor.ANCHOR_CENTER, 0.5f).target(emptyPos.x, emptyPos.y))
						.push(Tween.to(option, EntityAccessor.SCALE, 0.5f).target(0.6f))
						.setCallback((tweenEvent, tweenSource) -> {
							playSound("correct_location_1");

							option.setZOrder(0);
							option.addAttachment((Bone) option.getData(TARGET_BONE_KEY), (bone, entity) -> {
								entity.setX(bone.getWorldX());
								entity.setY(bone.getWorldY());
								entity.setScaleX(bone.getWorldScaleX() * 0.6f);
								entity.setScaleY(bone.getWorldScaleY() * 0.6f);
							})
							;

							runDelayed(
									() -> {
										baby.playSequence("wrong").addLoopedAnimation("idle");
									}
									, 21 / 30f
							);

							playSound("paper_8");
							runDelayed(() -> {
								playSound("paper_9");
							}, 19 / 30f);

							runDelayed(() -> {
								playSound("spring_2");
							}, 29 / 30f);

							// One of four wrong pictures is chosen at random and shown in the
							// box's toy_1 slot during its "wrong" animation.
							box.setAttachmentTexture("toy_1", asset.getTextureRegion(RandomUtil.pick("wrong_1", "wrong_2", "wrong_3", "wrong_4")), true);
							box.getSpineByName("wrong").onComplete(() -> {
								runDelayed(() -> {

									playSound("paper_3");

									runDelayed(() -> {
										playSound("touch_down_4");
									}, 17 / 30f);

									box.getSpineByName("out").onComplete(() -> {
										runLater(() -> {
											finish();
										});
									});
								}, 0.5f);
							});

							runDelayed(() -> {
								select.getSpineByName("out");
							}, 0.5f);
						})
						.start(getTweenManager());
			}

			@Override
			public void enter() {
				// Each option gets two touch listeners: the handler that judges the drop, and a
				// DragListener that moves the sprite.
				EntityList<SpriteEntity> optionList = (EntityList<SpriteEntity>) box.getData(ViewState.ASSOCIATE);
				optionList.each(
						// 触摸处理
						Entity::addTouchListener,
						new BaseTouchHandler<SpriteEntity>() {

							@Override
							public void onUp(SpriteEntity entity, float screenX, float screenY) {
								// The release is judged by FLAG alone, wherever the option is let
								// go. The cast unboxes the Boolean stored during setup.
								if ((boolean) entity.getData(ViewState.FLAG)) {
									handleCorrect(entity);
								} else {
									handleWrong(entity);
								}
							}

							@Override
							public void onDown(SpriteEntity entity, float screenX, float screenY) {

								playSound("touch_down_1");

								// Turning the anchor off lets the drag move the sprite away from
								// its select bone. bringToFront and the 1.1 scale lift the option
								// above the others while it is held.
								entity.setAnchorEnabled(false);

								entity.bringToFront();
								Tween.to(entity, EntityAccessor.SCALE, 0.2f)
										.target(1.1f)
										.start(getTweenManager());
							}

						});
				optionList.each(
						// 可拖
						Entity::addTouchListener,
						new DragListener()
				);
			}
		}

		private class BubbleExitStep extends JadeStage {
			@Override
			public void enter() {
				bubble.getSpineByName("out").onComplete(() -> {
					// Once the bubble has left, the four option sprites and the question sprite
					// from WordSetupStep are removed, so the next round starts with none left on
					// screen.
					removeEntities(((List<Entity>) box.getData(ViewState.ASSOCIATE)).toArray(new Entity[0]));
					removeEntity((Entity) box.getData(ViewState.ATTACHMENT));
					finish();
				});
			}
		}

		/**
		 * Each call builds and starts a fresh four-step sequence. The appended check then either
		 * calls startRound again for the next round or ends the loop stage.
		 */
		private void startRound() {
			new SequenceBuilder()
					// 1. 设置
					.add(new WordSetupStep())
					// 2. 气泡进
					.add(new BubbleIntroStep())
					// 3. 选项可拖
					.add(new AnswerDragHandler())
					// 4. 气泡出
					.add(new BubbleExitStep())
					// 5. 判断是否继续
					.append(() -> {
						// Example: the fifth correct answer in round index 6 ends the loop as a
						// pass. Four correct by round index 9, the tenth round, ends it as a fail.
						// Input is disabled before leaving the loop stage.
						if (roundIndex >= MAX_ROUNDS - 1 || correctCount >= CORRECT_TO_PASS) {
							disableInput();
							nextStage();
						} else {
							roundIndex++;
							startRound();
						}
					})
					.start(getActionManager());
		}

		@Override
		public void enter() {
			startRound();
		}
	}

	// 2. 成绩反馈
	private class ResultReaction extends JadeStage {
		@Override
		public void enter() {
			// Five or more correct selects the pass sound, animation and voice; anything fewer
			// selects the failure ones. The stage advances when the voice completes, not when the
			// baby's animation does.
			playSound(correctCount >= CORRECT_TO_PASS ? "baby_4" : "baby_5");

			baby.getSpineByName(correctCount >= CORRECT_TO_PASS ? "finish" : "failure").onComplete(() -> {
				baby.getSpineByName("idle").loop();
			});

			playVoice(correctCount >= CORRECT_TO_PASS ? "v_finish" : "v_finish_fail").onComplete(() -> {
				nextStage();
			});
		}
	}

	// 3. 完结撒花
	private class CelebrationStep extends JadeStage {
		@Override
		public void enter() {
			// A full-view rectangle at the highest zOrder fades from transparent to 0.6 alpha over
			// 0.75 s to dim the scene behind the ribbon. The ribbon is given the same top zOrder,
			// and the stage advances when its effect animation completes.
			RectangleEntity mask = new RectangleEntity(0, 0, Book30FinishWorld.this.getViewWidthPx(), Book30FinishWorld.this.getViewHeightPx());
			mask.setZOrder(Integer.MAX_VALUE);
			mask.setAlpha(0);
			addEntity(mask);

			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);

			Tween.to(mask, EntityAccessor.ALPHA, 0.75f)
					.target(0.6f)
					.start(getTweenManager());

			playSound("celebrate_3");
			ribbon.getSpineByName("effect").onComplete(() -> {
				nextStage();
			});
		}
	}

	//    ================================== Stage end ==================================

}
