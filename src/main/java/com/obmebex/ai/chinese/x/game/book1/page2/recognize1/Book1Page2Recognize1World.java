/*
 * Runs a popup where the learner drags a character from a balloon into a groove on the page's word
 * board. onBeforeInit must come first: it looks up the "scene" balloon entity and builds the
 * draggable word sprite, and both stay hidden. markEntitiesReady then queues five stages, which
 * use the shared sceneEntity, wordSprite and parent sceneWorld. In order, the board rises, the
 * balloon brings in the word, the word is dragged into the groove, the balloon flies away and the
 * board leaves. A stage ends only when its own callback calls nextStage.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.ProgressAccessor;
import aurelienribon.tweenengine.Tween;

public class Book1Page2Recognize1World
		extends BasePopupWorld<Book1Page2Recognize1Game, Book1Page2Recognize1Asset, Book1Page2SceneWorld> {

	/**
	 * The balloon Spine entity; its bone "pos_1" carries the word sprite whenever the sprite is
	 * not being dragged.
	 */
	private SpineAnimationEntity sceneEntity;
	/**
	 * The draggable copy of the character; once it snaps into place it is hidden and sceneWorld's
	 * own word sprite is shown instead.
	 */
	private SpriteEntity wordSprite;

	public Book1Page2Recognize1World(Book1Page2Recognize1Asset asset) {
		super(asset);
	}

	/**
	 * Stages run in this order, and each one moves on only by calling nextStage() in a completion
	 * callback.
	 */
	private void setupStages() {
		addStages(
				new WordBoardInStep(),
				new IntroStep(),
				new DragWordStep(),
				new FlyAwayStep(),
				new FinishStep()
		);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		sceneEntity = (SpineAnimationEntity) getEntity("scene");
		sceneEntity.hide();
		addEntity(wordSprite = new SpriteEntity(sceneWorld.sceneAsset.getTextureRegion("word_" + sceneWorld.sceneLetters[0])));
		wordSprite.hide();
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		setupStages();
	}

	/**
	 * 入场木板
	 */
	private class WordBoardInStep extends JadeStage {

		@Override
		public void enter() {
			playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
			sceneWorld.wordBoard.setVisible(true);
			// The stage advances only when the board's "in" animation completes, not when the
			// sound ends.
			SpineAnimationEntity.onComplete(sceneWorld.wordBoard.playAnimation("in"), Book1Page2Recognize1World.this::nextStage);
		}
	}

	/**
	 * 小喇叭介绍
	 */
	private class IntroStep extends JadeStage {

		@Override
		public void enter() {
			playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
			sceneWorld.startTalk();
			wordSprite.show();
			// The anchor makes the word follow the centre and rotation of bone pos_1 while the
			// balloon plays its "in" animation.
			wordSprite.addAttachment(new BoneAnchor(sceneEntity.getBone("pos_1"), BoneAnchor.CENTER, BoneAnchor.ROTATION));
			// 气球出现
			playEffect("balloon");
			sceneEntity.show();
			// nextStage is hooked to the sequence built from "in" followed by the looped "idle".
			sceneEntity
					.playSequence("in")
					.addLoopedAnimation("idle")
					.onComplete(Book1Page2Recognize1World.this::nextStage);
			speakerAnimation.fadeTo(1, 0.5f);
			// The speaker's three listeners stay active through the drag stage; FlyAwayStep clears
			// them.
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

	/**
	 * 拖动汉字填好格子里
	 */
	private class DragWordStep extends JadeStage {

		/**
		 * 还原字到 pos_1
		 */
		private void revertWord() {
			playEffect("revert");

			// The start point is captured once, but the bone is read on every tween update, so a
			// swaying balloon is still tracked.
			Vector2 fromPos = wordSprite.getAnchorPosition(17);
			Bone bone = sceneEntity.getBone("pos_1");
			FloatObject tmp = new FloatObject(0);
			// With progress t from 0 to 1, the position is from + (bone − from)·t; for example,
			// from (100,200) toward a bone at (300,400) gives (200,300) at t = 0.5. Rotation grows
			// from 0 to the bone's world rotation.
			tmp.setListener(t -> {
				wordSprite.setPositionAligned(fromPos.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(fromPos).scl(t)), 17);
				wordSprite.setRotation(bone.getWorldRotationX() * t);
			});
			// The BoneAnchor is attached again only after the 0.5 s return finishes, so the anchor
			// does not fight the tween.
			Tween.to(tmp, ProgressAccessor.PROGRESS, 0.5f).target(1f)
					.start(getTweenManager())
					.setCallback((type, source) -> wordSprite.addAttachment(new BoneAnchor(
							bone,
							BoneAnchor.CENTER,
							BoneAnchor.ROTATION
					)));
		}

		/**
		 * 吸附到目标
		 */
		private void snapToTarget(SpriteEntity grooveSprite) {
			playEffect("correct_location");
			playEffect(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()));
			// Disabling the sprite stops further drags while it glides into the groove over 0.25
			// s.
			wordSprite.disable();
			wordSprite.moveTo(grooveSprite.getPosition(), 0.25f);
			wordSprite.rotateTo(0, 0.25f);
			wordSprite.scaleTo(1, 0.25f)
					.setCallback((type, source) -> {
						sceneWorld.wordSprite.show();
						// Hiding is posted to run later instead of happening inside the tween
						// callback; the swap to sceneWorld's sprite happens first.
						Gdx.app.postRunnable(() -> wordSprite.hide());
						Book1Page2Recognize1World.this.nextStage();
					});
		}

		@Override
		public void enter() {
			// Clearing old listeners leaves exactly the drag listener and the handler below.
			wordSprite.clearTouchListeners();
			wordSprite.addTouchListener(new DragListener());
			wordSprite.addTouchListener(new BaseTouchHandler<SpriteEntity>() {
				@Override
				public void onDown(SpriteEntity entity, float x, float y) {
					super.onDown(entity, x, y);
					playEffect("touch_down");
					// Removing the bone anchor keeps the balloon from pulling the word back while
					// it is dragged.
					wordSprite.clearAttachments();
					wordSprite.scaleTo(1.1f, 0.25f);
				}

				@Override
				public void onUp(SpriteEntity entity, float x, float y) {
					super.onUp(entity, x, y);
					SpriteEntity grooveSprite = sceneWorld.grooveSprite;
					// Releasing the sprite over the groove sprite snaps it; releasing it anywhere
					// else animates it back to pos_1, and it can be dragged again.
					if (entity.collidesWith(grooveSprite)) {
						snapToTarget(grooveSprite);
					} else {
						revertWord();
					}
				}
			});
		}
	}

	/**
	 * 气球飞走
	 */
	private class FlyAwayStep extends JadeStage {

		@Override
		public void enter() {
			playEffect("fly_away");
			sceneEntity
					.playSpine("out")
					.onComplete(Book1Page2Recognize1World.this::nextStage);
			// The speaker's listeners are cleared before it fades out, so it no longer responds to
			// taps.
			speakerAnimation.clearTouchListeners();
			speakerAnimation.fadeTo(0, 0.5f);
		}
	}

	/**
	 * 木板退场
	 */
	private class FinishStep extends JadeStage {

		@Override
		public void enter() {
			playOnce(sceneWorld.sceneAsset.getMusic("word_board"));
			// This stage also calls nextStage when the board's "out" animation completes.
			sceneWorld.wordBoard
					.playSpine("out")
					.onComplete(Book1Page2Recognize1World.this::nextStage);
		}
	}
}
