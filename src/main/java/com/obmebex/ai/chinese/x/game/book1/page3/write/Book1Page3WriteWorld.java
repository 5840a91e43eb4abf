/*
 * Runs the write popup as a fixed chain of stages: an intro, then four rounds, then a finish. In
 * each round a setup stage fills the drawer with that round's pieces and a drop stage lets the
 * child drag them onto the cloth. Stages advance by calling nextStep from animation or audio
 * completion callbacks. The clothes list is shared between stages: each setup stage replaces it,
 * and the next drop stage attaches listeners to it and checks it for completion. Stages are
 * registered in markEntitiesReady, after onBeforeInit has fetched the scene entity they all drive.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import app.function.ActionCallback;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

public class Book1Page3WriteWorld extends BasePopupWorld<Book1Page3WriteGame, Book1Page3WriteAsset, Book1Page3SceneWorld> {
	
	
/**
 * The scene skeleton. Every stage plays its named animations, reads its slots and bones, and swaps
 * its attachments.
 */
SpineAnimationEntity scene;
/**
 * Holds the current round's pieces. It is reassigned at each setup stage, so the drop stage always
 * works on the pieces made just before it.
 */
private EntityList<SpriteEntity> clothes;

	public Book1Page3WriteWorld(Book1Page3WriteAsset asset) {
		super(asset);
	}
	
/**
 * Setup and drop stages alternate with the same index, so each drop stage works on the pieces its
 * paired setup stage created.
 */
private void setupStages() {
	addStages(
			new IntroStep(),
			new ComponentSetupStep(0),
			new ComponentDropStep(0),
			new ComponentSetupStep(1),
			new ComponentDropStep(1),
			new ComponentSetupStep(2),
			new ComponentDropStep(2),
			new ComponentSetupStep(3),
			new ComponentDropStep(3),
			new FinishStep()
			);
}


	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		scene = (SpineAnimationEntity) getEntity("scene");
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
	}
	
	/**
	 * Plays the falling effect and the v_1 instruction. Once the wardrobe animation ends, it
	 * reveals the speaker, makes it touchable and moves on to the first round.
	 */
	class IntroStep extends JadeStage {

		// outer world, used by the speaker touch listener
		final Book1Page3WriteWorld world = Book1Page3WriteWorld.this;

		private IntroStep() {}
		
		@Override
		public void enter() {
			playEffect("fall_to");
			playVoice("v_1");
			
			scene.getSpineByName("wardrobe_in").onComplete(()->{
				speakerAnimation.fadeTo(1, 0.5f);
				speakerAnimation.addTouchListener(new RotateHandler(0.9f));
				speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
				// The listeners are added in this order: rotation feedback, a touch sound, and
				// then replay of v_1.
				speakerAnimation.addTouchListener(new IntroSpeakerListener(this));
				
				nextStep();
			});
		}
		
	}
/**
 * Builds one round's pieces. For round number index+1, it creates hidden sprites from the
 * component images, shows them in the drawer slots while the drawer opens, and then places the
 * real sprites over those slots.
 */
private	class ComponentSetupStep extends JadeStage {
		private int index;
		@Override
		public void enter() {
			
			int number = index +1;
			// Example: index 1 gives number 2, so this reads component_count_2, which is 3, and
			// the loop loads component_2_1 to component_2_3.
			int count = asset.getInteger("component_count_"+number);
			clothes = new EntityList<>();
			
			for (int i = 0; i < count; ++i) {
				String key = "component_"+number+"_"+(i+1);
				SpriteEntity e = new SpriteEntity(asset.getTextureRegion(key));
				// The asset key is stored on the sprite so the drop stage can later find the
				// target bone pos_<key>.
				e.putState(ViewState.VALUE, key);
				// Short pieces get equal padding in the first and third margin arguments, bringing
				// them to 100. For example, a height of 60 gives a pad of 20 on each side, and
				// 60+20+20=100.
				if (e.getHeight() < 100) {
					float pad = (100 - e.getHeight())/2;
					e.setMargins(pad, 0, pad, 0);
				}
				e.hide();
				addEntity(e);
				clothes.add(e);
			}
			
			playEffect("touch_down_4");
			scene.getSpineByName("cloth"+number+"_in").onComplete(()->{
				for (int i = 0; i < count; ++i) {
					// The select slots are made opaque and given the sprites' images, so the
					// pieces appear inside the drawer while it opens.
					scene.findSlot("att_select_"+(i+1)).getColor().a = 1;
					scene.setAttachmentTexture("att_select_"+(i+1), clothes.get(i).getSprite(), true);
				}
				
				playEffect("pull_drawer");
				scene.getSpineByName("drawer_open").onComplete(()->{
					for (int i = 0; i < count; ++i) {
						// Each sprite is centred on its slot's bounds before it is shown, so the
						// touchable sprite takes the place of the slot's image.
						clothes.get(i).setPosition(SpineAnimationEntity.getSlotBounds(scene.findSlot("att_select_"+(i+1))).getCenter(new Vector2()));
						clothes.get(i).show();
					}
					
					for (int i = 0; i < count; ++i) {
						// Hiding the slot images after showing the sprites stops each piece from
						// being drawn twice.
						scene.findSlot("att_select_"+(i+1)).getColor().a = 0;
					}
					
					nextStep();
				});
			});
			
		}
		
		private ComponentSetupStep (int index) {
			this.index = index;
		}
	}
	
	
	/**
	 * Makes the current pieces draggable. It sends each released piece either to the correct-drop
	 * path, which snaps it into place and finishes the round once all pieces are placed, or to the
	 * wrong-drop path, which sends it back.
	 */
	class ComponentDropStep extends JadeStage {
		int componentIndex;

		// outer world, used by the drag listener
		final Book1Page3WriteWorld world = Book1Page3WriteWorld.this;

		@Override
		public void enter() {
			clothes.each((ActionCallback.Visitor<SpriteEntity>) (e)-> {
					// The pre-drag position is saved so that onWrongDrop can move the piece back
					// to it.
					e.putState(ViewState.ORG_POSITION, e.getPosition());
					// Listeners are cleared before the drag and drop handlers are added, so a
					// piece cannot carry more than one pair of handlers.
					e.clearTouchListeners();
					e.addTouchListener(new DragListener());
					e.addTouchListener(new ClothDragListener(this));
			});
		}

		final void onCorrectDrop(SpriteEntity letter) {
			// The piece is disabled so it cannot be dragged again once it has been accepted.
			letter.disable();

			playEffect("correct_location");
			String value = (String) letter.getViewState(ViewState.VALUE);
			// The target is the bone named after the piece's key. For example, component_2_3 moves
			// to the world position of bone pos_component_2_3 over 0.5 seconds.
			letter.moveTo(new Vector2(scene.findBone("pos_"+value).getWorldX(), scene.findBone("pos_"+value).getWorldY()), 0.5f).setCallback((type, source) -> {
				// This check runs in every piece's move callback, so the round closes on the
				// arrival that makes the check pass over the whole list.
				if (clothes.all(ComponentsPlacedCondition.INSTANCE)) {
					
					// The round index selects this round's character voice from the scene world's
					// letter array.
					playEffects(sceneWorld.sceneAsset.getVoice(sceneWorld.sceneLetters[componentIndex], new PlaybackAudio[0]));
					playEffect("star_"+RandomUtil.pick("2", "3"));
					
					// The star is centred on the group of placed pieces and given the highest
					// z-order, so it draws above them.
					Vector2 position = new EntitySet(clothes).getCenterPosition();
					SpineAnimationEntity star = new SpineAnimationEntity(asset.getSpine("star"));
					addEntity(star);
					star.setZOrder(Integer.MAX_VALUE);
					star.setCenter(position);
					star.getSpineByName("effect").onComplete(()-> {
						removeEntity(star);
						
						// The pieces are hidden once the star ends, just before the cloth leaves
						// and the drawer closes, and only then does the chain move to the next
						// stage.
						clothes.each((ActionCallback.Visitor<SpriteEntity>) (e)-> {
							e.hide();
						});
						
						playEffect("move_cloth_1");
						scene.getSpineByName("cloth"+(componentIndex+1)+"_right").onComplete(()-> {
							playEffect("push_drawer");
							scene.playSpine("drawer_close").onComplete(()-> {
								runLater(()-> {
									nextStep();
								});
							});
						});
					});
					
				}
			});
			
			// On the last round (index 3), the speaker stops responding and fades out. This runs
			// on every correct drop of that round, not only the final one.
			if (componentIndex == 3) {
				speakerAnimation.clearTouchListeners();
				speakerAnimation.fadeTo(0, 0.5f);
			}

		}

		/**
		 * The piece is disabled while it slides back to its saved position, and then enabled again
		 * so it can be retried.
		 */
		final void onWrongDrop(SpriteEntity letter) {
			playEffect("revert");
			scene.getSpineByName("cloth"+(componentIndex+1)+"_shake");
			
			letter.disable();
			letter.moveTo((Vector2) letter.getViewState(ViewState.ORG_POSITION), 0.5f).setCallback((type, source) -> {
				letter.enable();
			});
		}

		private ComponentDropStep(int componentIndex) {
			super();
			this.componentIndex = componentIndex;
		}
	}
	
	/**
	 * Plays the final cloth animation, then the scene text voice followed by v_finish, then moves
	 * the scene before ending with nextStep.
	 */
	private class FinishStep extends JadeStage {
		
		@Override
		public void enter() {
			playEffect("move_cloth_2");
			scene.getSpineByName("cloth_finish").onComplete(()-> {
				PlaybackAudio[] tracks = new PlaybackAudio[] {
						sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()),
						asset.getVoice("v_finish"),
				};
				playEffects(tracks).onComplete(()-> {
					scene.tweenToVertical(0, 80, 0.5f).setCallback((type, source) -> {
						nextStep();
					});
				});
			});
		}
		
	}

	
}
