/*
 * Runs a drag-and-drop lesson in a popup over the page-6 scene. Four cards, two of them 小, hang
 * from bones on a robot machine, and the child drags each 小 card into its mouth. The work is split
 * into JadeStage steps that run in the order set in setupStages, and each step calls nextStage
 * when its sound or animation sequence finishes. The steps share machine and cards; cards shrinks
 * as right answers are eaten, so the second AnswerStep only wires up the cards that are left.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.teach;

import engine.framework.core.function.EntityVisitor;
import app.function.ActionCallback;
import app.function.EntityOperation;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book1Page6TeachWorld extends BasePopupWorld<Book1Page6TeachGame, Book1Page6TeachAsset, Book1Page6SceneWorld> {

	private SpineAnimationEntity machine;
	/**
	 * Cards still on the board. onRightAnswer removes each eaten card, so later steps only handle
	 * the ones that remain.
	 */
	private EntityList<SpriteEntity> cards;

	/**
	 * Data key under which PromptStep stores each card's bone anchor. The last answer reads it
	 * back to re-bind the remaining cards.
	 */
	private static String BONE_LINK_KEY = "bone_link";

	public Book1Page6TeachWorld(Book1Page6TeachAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		// Kept hidden until IntroStep makes it visible just before machine_in plays.
		machine = (SpineAnimationEntity) getEntity("machine");
		machine.setVisible(false);
		// 板子进入
		SpineAnimationAction.createSequence(machine, "board_in")
				.setTrack(1)
				.start(this);


		// 创建可拖拽的卡片
		String[] cardStrings = {"个", "十", "大"};
		List<String> cardList = new ArrayList<>();
		cardList.add("小");
		cardList.add("小");
		// Two fixed 小 cards plus two sampled from the other three give four entries. The loop
		// below indexes them 0 to 3, and PromptStep maps them to bones pos_select_1 to
		// pos_select_4.
		cardList.addAll(Arrays.asList(ArrayUtils.sample(cardStrings, 2)));
		ListUtils.shuffle(cardList);

		cards = new EntityList<>();
		for (int i = 0; i<4; i++) {
			final String value = cardList.get(i);
			SpriteEntity card = new SpriteEntity(asset.getTextureRegion(value));
			card.putState(ViewState.ORG_Z_ORDER, card.getZOrder());
			// VALUE names both the card texture and its voice clip. FLAG is true only for 小, so
			// onUp treats only 小 cards as correct.
			card.putState(ViewState.VALUE, value);
			card.putState(ViewState.FLAG, value.equals("小"));
			// Hidden until PromptStep places them on the machine's bones.
			card.setVisible(false);
			addEntity(card);
			cards.add(card);
		}
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markStarted() {
		super.markStarted();

		// Dims the background at start; MachineOutStep fades it back to 0 at the end.
		fadeBackground(0.7f, 0.5f);
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();

		setupStages();
	}

	private void setupStages() {
		// There are two AnswerSteps, one per 小 card. The index picks the pos_eat bone and att_eat
		// slot, and index 1 also plays the closing machine sequence.
		addStages(new ShowBoardStep(), new IntroStep(), new PromptStep(), new AnswerStep(0),
				new AnswerStep(1), new MachineOutStep());
	}


	/**
	 * Brings the scene's word board into this popup and plays its out animation before the machine
	 * appears.
	 */
	private class ShowBoardStep extends JadeStage {
		@Override
		public void enter() {
			attachEntity(sceneWorld.getEntity("word_board"));

			sceneWorld.wordBoard.playSpine("out").onComplete(() -> {
				nextStage();
			});
		}
	}

	private class IntroStep extends JadeStage {
		@Override
		public void enter() {
			// Plays the intro voice and entry effect, then shows the machine, plays machine_in and
			// loops machine_idle on track 0. nextStage is deferred through runLater.
			new SequenceBuilder()
					.add(Audio.voice("v_start"))
					.add(Audio.effect("come_up_8"))
					.append(() -> machine.setVisible(true))
					.append(SpineAnimationAction.create(machine, "machine_in").setTrackIndex(0))
					.add(SpineAnimationAction.create(machine, "machine_idle").setTrackIndex(0).loop())
					.onComplete(() -> runLater(() -> {
						nextStage();
					}))
					.start(getActionManager());
		}
	}

	private class PromptStep extends JadeStage {
		@Override
		public void enter() {
			// Card i sits on bone pos_select_(i+1), so the third card goes on pos_select_3. The
			// anchor is also stored so it can be restored later.
			cards.visit((EntityVisitor.IndexedAction<SpriteEntity>) (item, i) -> {
				item.setVisible(true);

				BoneAnchor boneAnchor = new BoneAnchor(
						machine.findBone("pos_select_" + (i+1)),
						BoneAnchor.CENTER);
				item.replaceAttachment(boneAnchor);
				item.putData((Object) BONE_LINK_KEY, (Object) boneAnchor);
			});

			// nextStage runs when this sequence ends, not when v_1 ends, so dragging can begin
			// while the prompt is still speaking.
			new SequenceBuilder()
					.add(Audio.effect("fall_to_5"))
					.append(SpineAnimationAction.create(machine, "board_in").setTrackIndex(1))
					.onComplete(() -> nextStage())
					.start(getActionManager());

			playVoice("v_1").onComplete(() -> {
				sceneWorld.stopTalk();
			});
			sceneWorld.startTalk();

			speakerAnimation.fadeTo(1.0f, 0.5f);
			// The speaker stays tappable through both answers to replay v_1. The final AnswerStep
			// clears these listeners and fades it out.
			speakerAnimation.addTouchListener(new RotateHandler(0.9f));
			speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
			speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
				@Override
				public void onDown(SpineAnimationEntity entity, float x, float y) {
					playVoice("v_1").onComplete(() -> {
						sceneWorld.stopTalk();
						speakerAnimation.playAnimation("idle", true);
					});
					sceneWorld.startTalk();

					speakerAnimation.playAnimation("speaker", true);
				}
			});
		}
	}

	private class AnswerStep extends JadeStage {
		private int index;
		private AnswerStep(int i) {
			this.index = i;
		}

		private void onRightAnswer(SpriteEntity card) {
			playEffect("right_answer_2");
			playEffects(new PlaybackAudio[]{sceneWorld.sceneAsset.getVoice((String) card.getViewState(ViewState.VALUE),
					new PlaybackAudio[0])});
			// Removing the card here means AnswerStep(1) wires up only the three remaining cards.
			cards.remove(card);

			// [!] 飞出去
			Bone bone = machine.findBone("pos_eat_" + (index+1));
			Vector2 vector2 = card.getPosition();
			float rotation = card.getRotation();
			FloatObject pos = new FloatObject(0);
			// Progress k runs from 0 to 1 over 0.5 s, and the card moves from its start toward the
			// bone by that fraction. Start (100, 0), bone (200, 100) and k 0.5 give (150, 50). The
			// bone's world values are read on every update, so the path follows the bone.
			pos.setListener( (k) -> {
				card.setPosition(vector2.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(vector2).scl(k)));
				card.setRotation(rotation + (bone.getWorldRotationX() - rotation) * k);
			});

			SequenceBuilder sequence = new SequenceBuilder();
			// Clearing every card's listeners stops a second drop while the eaten card is in
			// flight; the next AnswerStep adds them back.
			sequence.append(() -> {
				// 取消点击
				cards.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);
			});
			sequence.add(Tween.to(pos, ProgressAccessor.PROGRESS, 0.5f).target(1f));
			sequence.append(() -> {
				card.setVisible(false);
			});
			sequence.append(() -> {
				// 在嘴巴处生成吃掉的汉字（覆盖在嘴巴上）
				machine.setAttachmentTexture("att_eat_" + (index+1),
						asset.getTextureRegion((String) card.getViewState(ViewState.VALUE)), true);
			});
			// First answer: the machine nods and returns to idle, and the board stays up for the
			// second card.
			if (index == 0) {
				// [!] 一次点头（板子不出来）
				sequence.append(SpineAnimationAction.create(machine, "right_" + (index+1)).setTrackIndex(0));
				sequence.add(SpineAnimationAction.create(machine, "machine_idle").loop().setTrackIndex(0));
			} else {
				// Re-binds each remaining card to the pos_select bone anchor stored in PromptStep
				// before board_out plays.
				sequence.append(() -> {
					cards.each((ActionCallback.Visitor<SpriteEntity>) item -> {
						item.replaceAttachment((Anchor) item.getData((Object) BONE_LINK_KEY));
					});
				});
				sequence.append(() -> {
					// 播放出结果的动画
					machine.setAttachmentTexture("att_answer",
							asset.getTextureRegion("太小"), true);
				});
				sequence.add(SpineAnimationAction.create(machine, "board_out").setTrackIndex(1));
				sequence.append(() -> {
					speakerAnimation.clearTouchListeners();
					speakerAnimation.fadeTo(0.0f, 0.5f);
				});
				sequence.add(Audio.effect("robot_animation"));
				sequence.append(SpineAnimationAction.create(machine, "right_" + (index+1)).setTrackIndex(0));
				sequence.add(SpineAnimationAction.create(machine, "machine_idle").setTrackIndex(0).loop());
				// Voices the scene's own text first, then v_2. The scene character talks only
				// while v_2 plays.
				sequence.append(Audio.of(new PlaybackAudio[]{sceneWorld.sceneAsset.getVoice(sceneWorld.sceneText,
						new PlaybackAudio[0])}));
				sequence.addNow(() -> {
					sceneWorld.startTalk();
				});
				sequence.append(Audio.voice("v_2"));
				sequence.addNow(() -> {
					sceneWorld.stopTalk();
				});
			}
			sequence.onComplete(() -> {
				nextStage();
			});
			sequence.start(getActionManager());
		}

		private void onWrongAnswer(SpriteEntity card) {
			playEffect("wrong_answer_3");

			// v_wrong plays only for a non-小 card; a 小 card dropped outside the mouth gets just
			// the effect sound.
			boolean isRight = (boolean) card.getViewState(ViewState.FLAG);
			if (!isRight) {
				playVoice("v_wrong").onComplete(() -> {sceneWorld.stopTalk();});
				sceneWorld.startTalk();
			}

			float rotation = card.getRotation();
			// The card shakes in shrinking swings around its start angle. With nRepeat at 1 the
			// relative targets are -18, +13.5, -9, +4.5 and then 0 degrees, taking 1.0 s in total.
			Timeline timeline = Timeline.createSequence();
			timeline.push(Tween.to(card, EntityAccessor.ROTATION, 0.125f).target(rotation - 18f).ease(Easings.QUAD_OUT));
			timeline.push(Tween.to(card, EntityAccessor.ROTATION, 0.25f).target(rotation + 18f - 4.5f).ease(Easings.QUAD_IN_OUT));
			float nRepeat = 1;
			for (int i = 0; i < nRepeat; i++) {
				timeline.push(Tween.to(card, EntityAccessor.ROTATION, 0.25f).target(rotation - (18f - 4.5f * 2 * (i + 1))).ease(Easings.QUAD_IN_OUT));
				timeline.push(Tween.to(card, EntityAccessor.ROTATION, 0.25f).target(rotation + 18f - 4.5f * (2 * (i + 1) + 1)).ease(Easings.QUAD_IN_OUT));
			}
			timeline.push(Tween.to(card, EntityAccessor.ROTATION, 0.125f).target(rotation).ease(Easings.QUAD_IN));

			// 返回原位置
			Vector2 vector = (Vector2) card.getViewState(ViewState.ORG_POSITION);
			float duration = 4f / 12;
			Tween tween = Tween.to(card, EntityAccessor.ANCHOR_CENTER, duration).target(vector.x, vector.y);

			new SequenceBuilder()
					.add(timeline)
					.add(tween)
					.onComplete(() -> {
						// Undoes onDown: touch and anchoring come back on, and the z order returns
						// to the value saved when the card was created.
						card.setEnabled(true); // 重新开启触摸
						card.setAnchorEnabled(true);
						card.setZOrder((int) card.getViewState(ViewState.ORG_Z_ORDER));
					})
					.start(getActionManager());
		}

		@Override
		public void enter() {
			cards.each((ActionCallback.Visitor<SpriteEntity>) item -> {
				// Saved at each step so onWrongAnswer has a point to send the card back to.
				item.putState(ViewState.ORG_POSITION, item.getPosition());
			});

			// Any touch in progress is cancelled and old listeners are removed before new ones are
			// added, so repeated steps do not stack handlers.
			cards.each((ActionCallback.Visitor<SpriteEntity>) e -> app.download2.GameContext.inputController.cancelTouch());
			cards.each((ActionCallback.Visitor<SpriteEntity>) Entity::clearTouchListeners);

			cards.each((EntityOperation<SpriteEntity, BaseTouchHandler<SpriteEntity>>) Entity::addTouchListener,
					new BaseTouchHandler<SpriteEntity>() {
				@Override
				public void onUp(SpriteEntity entity, float x, float y) {
					// A drop counts as right only when the card's center is inside the mouth
					// bounding box and its FLAG is set. Every other drop goes to onWrongAnswer.
					if (machine.hitBoundingBox("bb_mouth",
							entity.getCenterX(), entity.getCenterY())) {
						boolean isRight = (boolean) entity.getViewState(ViewState.FLAG);
						if (isRight) {
							onRightAnswer(entity);
						} else {
							onWrongAnswer(entity);
						}
					} else {
						onWrongAnswer(entity);
					}
				}

				@Override
				public void onDown(SpriteEntity entity, float x, float y) {
					// While dragged, the card has touch and anchoring switched off and is raised
					// one z level; onWrongAnswer restores all three.
					entity.setEnabled(false); // 禁用触摸
					entity.setAnchorEnabled(false); // off its bone while dragged, until it is back
					entity.setZOrder(entity.getZOrder() + 1);

					playEffect("drop");
				}
			});

			cards.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener<SpriteEntity>());
		}
	}

	private class MachineOutStep extends JadeStage {
		@Override
		public void enter() {
			// Fades the background to 0 over 0.2 s while the 0.2 s wait runs, then leaves the last
			// stage.
			new SequenceBuilder()
					.add(Audio.effect("fall"))
					.append(SpineAnimationAction.create(machine, "machine_out").setTrackIndex(0))
					.addNow(() -> fadeBackground(0.0f, 0.2f))
					.append(0.2f)
					.onComplete(() -> nextStage())
					.start(getActionManager());
		}
	}
}
