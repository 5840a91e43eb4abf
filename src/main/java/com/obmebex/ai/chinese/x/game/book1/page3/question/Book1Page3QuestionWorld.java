/*
 * Builds invisible polygon touch regions from scene slots and runs the question's two stages.
 * onBeforeInit sorts the shapes into right, ordinary wrong and special wrong lists and adds them
 * all to the world. Once entities are ready, setupStages registers IntroStep, which shows the word
 * board, and AnswerStep, which attaches a TouchDispatcher to every shape. The dispatcher calls
 * back into AnswerStep, which plays a voice, an effect and a scene track named after the tapped
 * shape's position in its list. Each voice call is paired with sceneWorld.startTalk, and talk
 * stops in the voice's completion callback.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.badlogic.gdx.math.Polygon;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

import java.util.List;

public class Book1Page3QuestionWorld extends BasePopupWorld<Book1Page3QuestionGame, Book1Page3QuestionAsset, Book1Page3SceneWorld> {
			
	/**
	 * Package-private rather than private because TouchDispatcher reads it to tell correct taps
	 * from wrong ones.
	 */
	EntityList<ShapeEntity<?>> rightEntities;
	private EntityList<ShapeEntity<?>> wrongEntities;
	private EntityList<ShapeEntity<?>> wrongSpecialEntities;
	private EntityList<ShapeEntity<?>> allEntities;
	
	public Book1Page3QuestionWorld(Book1Page3QuestionAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		/**
		 * 物品Entity
		 */	
		rightEntities = new EntityList<ShapeEntity<?>>();
		// Each slot of the scene becomes a hit polygon, and list order later sets the track
		// number, so slot order matters.
		final List<Slot> rights = this.sceneWorld.scene.getSlotsFrom("bb_question_right_", 1, 3);
		for(Slot info : rights) {
			ShapeEntity<?> entity = new ShapeEntity<>(new Polygon(SpineAnimationEntity.getSlotVertices(info)));
			// Alpha 0 hides the shape; it serves only as a tap region for AnswerStep.
			entity.setAlpha(0);
			rightEntities.add(entity);
		}
		
		wrongEntities = new EntityList<ShapeEntity<?>>();
		final List<Slot> wrongs = this.sceneWorld.scene.getSlotsFrom("bb_question_wrong_", 1, 5);
		for(Slot info : wrongs) {
			ShapeEntity<?> entity = new ShapeEntity<>(new Polygon(SpineAnimationEntity.getSlotVertices(info)));
			entity.setAlpha(0);
			// Stores the slot's name suffix, so slot "bb_question_wrong_2" yields "2", the string
			// that handleWrong switches on to pick a sound.
			entity.putState(ViewState.INDEX, info.getData().getName().replace("bb_question_wrong_", ""));
			wrongEntities.add(entity);
		}

		wrongSpecialEntities = new EntityList<ShapeEntity<?>>();
		final List<Slot> wrongSpecials = this.sceneWorld.scene.getSlotsFrom("bb_question_wrong_special_", 1, 3);
		for(Slot info : wrongSpecials) {
			ShapeEntity<?> entity = new ShapeEntity<>(new Polygon(SpineAnimationEntity.getSlotVertices(info)));
			entity.setAlpha(0);
			wrongSpecialEntities.add(entity);
		}
		
		// The combined list keeps the order right, wrong, special; each shape in it gets a touch
		// listener in AnswerStep.
		allEntities = new EntityList<ShapeEntity<?>>(rightEntities).include(wrongEntities).include(wrongSpecialEntities);
		this.addEntities(this.allEntities.toArray(new Entity[0]));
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
		// Stages are registered only after the entities are ready, since AnswerStep touches
		// allEntities and speakerAnimation.
		this.setupStages();
	}
	
	private void setupStages(){
		this.addStages(this.new AnswerStep(),this.new IntroStep());
	}
	
	private class IntroStep extends JadeStage{

		@Override
		public void enter() {
			// Hides the scene's sentence and sprite entities so that only the word board is shown
			// during the intro.
			Book1Page3QuestionWorld.this.sceneWorld.sentenceEntities.each((app.function.EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);
			Book1Page3QuestionWorld.this.sceneWorld.spriteEntities.each((app.function.EntityOperation<SpriteEntity, Boolean>) Entity::setVisible, false);	
			Book1Page3QuestionWorld.this.attachEntity(Book1Page3QuestionWorld.this.sceneWorld.getEntity("word_board"));
			Book1Page3QuestionWorld.this.sceneWorld.wordBoard.setVisible(true);
			// The stage advances only when the board's "in" animation completes.
			Book1Page3QuestionWorld.this.sceneWorld.wordBoard.playSpine("in").onComplete(() -> {
				Book1Page3QuestionWorld.this.nextStage();
			});
		}
		
	}
	
	/**
	 * 正式游戏，玩家点击正确选项
	 */
	class AnswerStep extends JadeStage{

		// enclosing world, read by TouchDispatcher
		final Book1Page3QuestionWorld world = Book1Page3QuestionWorld.this;

		private AnswerStep() {}

		@Override
		public void enter() {
			// playVoice comes first so its completion callback can stop the talk that startTalk
			// begins on the next line.
			Book1Page3QuestionWorld.this.playVoice("v_1").onComplete(() -> {
				Book1Page3QuestionWorld.this.sceneWorld.stopTalk();
			});;
			Book1Page3QuestionWorld.this.sceneWorld.startTalk();
			// A fresh dispatcher per shape, each bound to this step, routes taps to handleCorrect
			// or handleWrong.
			allEntities.each((app.function.ActionCallback.Visitor<ShapeEntity<?>>) entity -> {
				entity.addTouchListener(new TouchDispatcher(this));
			});
			speakerAnimation.fadeTo(1f, 0.5f);
			speakerAnimation.addTouchListener(new RotateHandler(0.9f));
			speakerAnimation.addTouchListener(new SoundHandler(Book1Page3QuestionWorld.this.asset.getSound("touch_down_16")));
			// A speaker tap replays v_1 with the "speaker" animation looping, then returns to a
			// looping "idle" when the voice ends.
			speakerAnimation.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>(){					
				@Override
				public void onDown(SpineAnimationEntity entity, float x, float y) {
					Book1Page3QuestionWorld.this.playVoice("v_1").onComplete(() -> {
						Book1Page3QuestionWorld.this.sceneWorld.stopTalk();
						Book1Page3QuestionWorld.this.speakerAnimation.playAnimation("idle", true);
					});
					Book1Page3QuestionWorld.this.sceneWorld.startTalk();
					Book1Page3QuestionWorld.this.speakerAnimation.playAnimation("speaker", true);
				}
			});
		}
		
		final void handleCorrect(final ShapeEntity<?> entity){
			
			// Input is disabled first so that no second tap can start another answer while this
			// one plays out.
			Book1Page3QuestionWorld.this.disableInput();
			
			Book1Page3QuestionWorld.this.playVoice("v_right").onComplete(() -> {
				Book1Page3QuestionWorld.this.sceneWorld.stopTalk();
			});;
			Book1Page3QuestionWorld.this.sceneWorld.startTalk();
			Book1Page3QuestionWorld.this.playEffect("come_up_6");
			
			Entity circle = new SpriteEntity(Book1Page3QuestionWorld.this.asset.getTextureRegion("circle"));
			// The circle is aligned with the tapped shape using the same alignment values on both
			// calls.
			circle.setPositionAligned(entity.getAnchorPosition(17, 80),17,80);
			Book1Page3QuestionWorld.this.addEntity(circle);
			
			Book1Page3QuestionWorld.this.playEffect("star_1");
			
			// The track number is the list position plus one, so tapping the second right shape
			// (index 1) plays "question_right_2".
			Book1Page3QuestionWorld.this.sceneWorld.scene
			.playTrack(Book1Page3SceneWorld.TRACK_SCENE_QUESTION, "question_right_"+(rightEntities.indexOf(entity)+1))
			.onComplete(() -> {
				// runLater defers the stage change until after the track's completion callback has
				// returned.
				Book1Page3QuestionWorld.this.runLater(() -> {
					Book1Page3QuestionWorld.this.nextStage();
				});
			});
			
			Book1Page3QuestionWorld.this.speakerAnimation.stopAnimation();
			Book1Page3QuestionWorld.this.speakerAnimation.fadeTo(0f, 0.5f);
		}
		
		/**
		 * Input stays enabled here, so the player can keep trying; a shape in neither list does
		 * nothing.
		 */
		final void handleWrong(final ShapeEntity<?> entity){
			if(wrongEntities.contains(entity)){
				Book1Page3QuestionWorld.this.playVoice("v_wrong_2").onComplete(() -> {
					Book1Page3QuestionWorld.this.sceneWorld.stopTalk();
				});
				Book1Page3QuestionWorld.this.sceneWorld.startTalk();
				// The cast holds because onBeforeInit stored INDEX as a String; "1" plays swing,
				// "2" or "3" plays touch_down_4, and any other value plays touch_down_1.
				switch((String) entity.getViewState(ViewState.INDEX)){
				case "1":
					Book1Page3QuestionWorld.this.playEffect("swing");
					break;
				case "2":
				case "3":
					Book1Page3QuestionWorld.this.playEffect("touch_down_4");
					break;
				default:
					Book1Page3QuestionWorld.this.playEffect("touch_down_1");
				}
				Book1Page3QuestionWorld.this.sceneWorld.scene
				.playTrack(Book1Page3SceneWorld.TRACK_SCENE_QUESTION, "question_wrong_"+(wrongEntities.indexOf(entity)+1));
			}else if (wrongSpecialEntities.contains(entity)) {
				Book1Page3QuestionWorld.this.playVoice("v_wrong_1").onComplete(() -> {
					Book1Page3QuestionWorld.this.sceneWorld.stopTalk();
				});
				Book1Page3QuestionWorld.this.sceneWorld.startTalk();
				Book1Page3QuestionWorld.this.playEffect("light");
				// As with ordinary wrong items, the track number is the list index plus one, so
				// the first special shape plays "question_wrong_special_1".
				Book1Page3QuestionWorld.this.sceneWorld.scene
				.playTrack(Book1Page3SceneWorld.TRACK_SCENE_QUESTION, "question_wrong_special_"+(wrongSpecialEntities.indexOf(entity)+1));
			}
		}
	}
}
