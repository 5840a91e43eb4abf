/*
 * Runs a balloon-pump exercise as a fixed chain of stages: opening, the control machine appearing,
 * three rounds of dial, balloon, inflate and fly-away, then finish. Each stage's enter starts
 * animations, voice or sound and calls nextStage from a completion callback, so the chain advances
 * only when those callbacks fire. The stages share the control table spine, two touch polygons cut
 * from its slots, two looping sounds, and three thresholds that DialStep writes and InflateStep
 * reads. Button presses tween the scene balloon track and the control table dial track together,
 * so balloon size and dial reading stay in step.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.badlogic.gdx.math.Polygon;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.shape.ShapeEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

public class Book1Page2Recognize2World extends BasePopupWorld<Book1Page2Recognize2Game, Book1Page2Recognize2Asset, Book1Page2SceneWorld> {

	public Book1Page2Recognize2World(Book1Page2Recognize2Asset asset) {
		super(asset);
	}

	private SpineAnimationEntity controlTable;
	private ShapeEntity<Polygon> smallBalloonArea;
	private ShapeEntity<Polygon> bigBalloonArea;

	private ManagedSound pumpSound;
	private ManagedSound deflationSound;

	/**
	 * Window on dial progress, written by each DialStep and read in InflateStep.release to decide
	 * whether the balloon is the right size.
	 */
	private float lowThreshold;
	private float midThreshold;
	private float highThreshold;

	/**
	 * Builds what the stages need before any of them run; the control table starts hidden until
	 * MachineStep shows it.
	 */
	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		balloonPicker = new CyclicList<String>(new String[] {"1", "2", "3"});

		controlTable = (SpineAnimationEntity) getEntity("control_table");

		controlTable.hide();

		{
			// The touch polygons take their shape from the bb_small and bb_big slot vertices, and
			// they are added as entities so they can receive touches.
			smallBalloonArea = new ShapeEntity<Polygon>(new Polygon(SpineAnimationEntity.getSlotVertices(controlTable.findSlot("bb_small"))));
			bigBalloonArea = new ShapeEntity<Polygon>(new Polygon(SpineAnimationEntity.getSlotVertices(controlTable.findSlot("bb_big"))));
			addEntities(new Entity[] {smallBalloonArea, bigBalloonArea});
		}

		{
			// Both sounds loop, so they keep playing from a button press until release stops them.
			pumpSound = asset.getSound("pump");
			pumpSound.setLooping(true);
			deflationSound = asset.getSound("deflation");
			deflationSound.setLooping(true);
		}
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * Spine track indices on controlTable; buttons, dial fill, indicator shake and needle each use
	 * their own track so they can animate at the same time.
	 */
	private static int mainTrack = 0;
	private static int dialTrack = 1;
	private static int indicatorTrack = 2;
	private static int needleTrack = 3;

	/**
	 * Each value is a divisor in tweenTrack's third argument, which is the remaining distance
	 * divided by it: pressBig at progress 0.4 passes (1 - 0.4) / 0.15 = 4.
	 */
	private static float slowDuration = 0.15f;
	private static float fastDuration = 0.2f;
	private static float dialDuration = 0.5f;
	
	@Override
	public void quit() {
		super.quit();
	}

	/**
	 * Stages are queued only here, after the base class marks the entities ready.
	 */
	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		addSteps();
	}

	/**
	 * Each DialStep(n) sets the thresholds for the InflateStep that follows it, and each
	 * BalloonStep(n) chooses the prompt for that round.
	 */
	private void addSteps() {
		addStages(new OpeningStep(),
				new MachineStep(),
				new DialStep(0),
				new BalloonStep(0),
				new InflateStep(),
				new FlyAwayStep(),
				new DialStep(1),
				new BalloonStep(1),
				new InflateStep(),
				new FlyAwayStep(),
				new DialStep(2),
				new BalloonStep(2),
				new InflateStep(),
				new FlyAwayStep(),
				new FinishStep()
				);
	}

	/**
	 * Plays the closing voice and the child's finish clip, then loops idle and advances through
	 * runLater; the speaker fades out, reversing MachineStep's fade-in.
	 */
	private class FinishStep extends JadeStage {
		@Override
		public void enter() {
			playVoice("v_finish").onComplete(() -> sceneWorld.stopTalk());
			sceneWorld.startTalk();

			controlTable.getSpineByName("out");

			sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_yangyang_finish").onComplete(() -> {
				sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "idle").loop();
				runLater(() -> nextStage());
			});

			speakerAnimation.fadeTo(0, 0.5f);
		}
	}

	/**
	 * Once the balloon-out clip ends, the dial track is tweened back to 0 before the next stage.
	 * Clearing the speaker handlers here keeps the three that each BalloonStep adds from piling up
	 * over the rounds.
	 */
	private class FlyAwayStep extends JadeStage {
		@Override
		public void enter() {
			playEffect("fly_away");
			sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_BALLOON, "recognize2_balloon_out").onComplete(() -> controlTable.tweenTrack(0, dialTrack, 0.5f).setCallback((type, source) -> nextStage()));
			speakerAnimation.clearTouchHandlers();
		}
	}

	private class InflateStep extends JadeStage {

		@Override
		public void enter() {
			// Input is on while the player holds a button; release turns it off again.
			enableInput();
			sceneWorld.scene.setTrack(Book1Page2SceneWorld.TRACK_SCENE_BALLOON, "recognize2_balloon_inflation");
			controlTable.setTrack(dialTrack, "indicator");

			sceneWorld.scene.mixAllTo("recognize2_yangyang_push", 0.5f);
			sceneWorld.scene.mixAllTo("recognize2_yangyang_idle", 0.5f);

			// Handlers are cleared first because this stage runs three times and would otherwise
			// stack them.
			smallBalloonArea.clearTouchHandlers();
			bigBalloonArea.clearTouchHandlers();
			smallBalloonArea.addTouchHandler(new BaseTouchHandler<ShapeEntity<Polygon>>() {
				@Override
				public void onUp(final ShapeEntity<Polygon> entity, float x, float y) {
					playEffect("touch_up");
					release("bb_small");
				}

				@Override
				public void onDown(final ShapeEntity<Polygon> entity, float x, float y) {
					playEffect("touch_down");
					pressSmall();
				}
			});
			bigBalloonArea.addTouchHandler(new BaseTouchHandler<ShapeEntity<Polygon>>() {
				@Override
				public void onUp(final ShapeEntity<Polygon> entity, float x, float y) {
					playEffect("touch_up");
					release("bb_big");
				}

				@Override
				public void onDown(final ShapeEntity<Polygon> entity, float x, float y) {
					playEffect("touch_down");
					pressBig();
				}
			});
		}

		/**
		 * Turns input off so no new press can start while the result is checked. stopTweens
		 * freezes balloon and dial at the point of release, and the dial is read only after
		 * indicator_shake ends. Worked case for round 0 (low 0.38, mid 0.5, high 0.62): 0.7
		 * re-enables input and plays v_2; 0.3 re-enables input silently; 0.55 tweens down to 0.5
		 * with (0.55 - 0.5) / 0.2 = 0.25; 0.45 tweens up with 0.05 / 0.15. A value equal to low or
		 * high counts as inside the window.
		 */
		private void release(String name) {
			disableInput();

			if (name.equals("bb_big")) {
				controlTable.playTrack(mainTrack, "btn_big_end");
				// Only the big button starts the push loop, so only this branch has to put the
				// child back to idle.
				sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_yangyang_idle").loop();
				pumpSound.stop();
			} else {
				controlTable.playTrack(mainTrack, "btn_small_end");
				deflationSound.stop();
			}

			sceneWorld.scene.stopTweens();
			controlTable.stopTweens();

			controlTable.playTrack(indicatorTrack, "indicator_shake").onComplete(() -> {
				float val = controlTable.getTrackProgressByIndex(dialTrack);

				if (val < lowThreshold || val > highThreshold) {
					enableInput();
					if (val >= highThreshold) {
						playVoice("v_2").onComplete(() -> sceneWorld.stopTalk());
						sceneWorld.startTalk();
					}

				} else if (val > midThreshold) {
					// nextStage hangs on the scene balloon tween only; the dial tween runs beside
					// it.
					sceneWorld.scene.tweenTrack(midThreshold, Book1Page2SceneWorld.TRACK_SCENE_BALLOON, (sceneWorld.scene.getTrackProgressByIndex(Book1Page2SceneWorld.TRACK_SCENE_BALLOON) - midThreshold) / fastDuration).setCallback((type, source) -> nextStage());
					controlTable.tweenTrack(midThreshold, dialTrack, (controlTable.getTrackProgressByIndex(dialTrack) - midThreshold) / fastDuration);

				} else {
					sceneWorld.scene.tweenTrack(midThreshold, Book1Page2SceneWorld.TRACK_SCENE_BALLOON, (midThreshold - sceneWorld.scene.getTrackProgressByIndex(Book1Page2SceneWorld.TRACK_SCENE_BALLOON)) / slowDuration).setCallback((type, source) -> nextStage());
					controlTable.tweenTrack(midThreshold, dialTrack, (midThreshold - controlTable.getTrackProgressByIndex(dialTrack)) / slowDuration);
				}

			});
		}

		/**
		 * Drives both the balloon and the dial toward full (1) and plays the pump sound until
		 * release.
		 */
		private void pressBig() {
			controlTable.playTrack(mainTrack, "btn_big_start");

			sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_yangyang_push").loop();

			sceneWorld.scene.tweenTrack(1, Book1Page2SceneWorld.TRACK_SCENE_BALLOON, (1 - sceneWorld.scene.getTrackProgressByIndex(Book1Page2SceneWorld.TRACK_SCENE_BALLOON)) / slowDuration);
			controlTable.tweenTrack(1.0f, dialTrack, (1 - controlTable.getTrackProgressByIndex(dialTrack)) / slowDuration);

			pumpSound.play();
		}

		/**
		 * Drives both the balloon and the dial toward empty (0) with the fast divisor and plays
		 * the deflation sound.
		 */
		private void pressSmall() {
			controlTable.playTrack(mainTrack, "btn_small_start");
			sceneWorld.scene.tweenTrack(0, Book1Page2SceneWorld.TRACK_SCENE_BALLOON, sceneWorld.scene.getTrackProgressByIndex(Book1Page2SceneWorld.TRACK_SCENE_BALLOON) / fastDuration);
			controlTable.tweenTrack(0, dialTrack, controlTable.getTrackProgressByIndex(dialTrack) / fastDuration);
			deflationSound.play();
		}
	}

	private class DialStep extends JadeStage {
		private int index;

		private DialStep(int index) {
			this.index = index;
		}

		@Override
		public void enter() {
			// Round 0 uses a fixed 5, round 1 draws a random value from 0 to 4 and round 2 from 6
			// to 10; case 2 falls into an empty default, so nothing else runs.
			float i = 5;
			switch (index) {
			case 1:
				i = RandomUtil.random(0, 4f);
				break;
			case 2:
				i = RandomUtil.random(6, 10f);
			default:
			}

			// Gives (14 + i) / 50, (20 + i) / 50 and (26 + i) / 50; for i = 2 that is 0.32, 0.44
			// and 0.56.
			lowThreshold = (19 + i - 5) / 50f;
			midThreshold = (25 + i - 5) / 50f;
			highThreshold = (31 + i - 5) / 50f;
			
			// The first round places the needle at i / 10 at once and advances. Later rounds tween
			// it from where it is, with |current - target| / 0.5, and advance when that tween
			// ends.
			if (index == 0) {
				controlTable.setTrack(needleTrack, "dial");
				controlTable.setTrackProgress(i / 10f, needleTrack);
				nextStage();
				
			} else {
				float val = i / 10f;
				controlTable.tweenTrack(val, needleTrack, Math.abs(controlTable.getTrackProgressByIndex(needleTrack) - val) / dialDuration).setCallback((type, source) -> nextStage());
			}
		}
	}

	class BalloonStep extends JadeStage {
		/**
		 * index and world are package-visible so SpeakerPromptListener can read them.
		 */
		int index;

		// enclosing world, used by SpeakerPromptListener
		final Book1Page2Recognize2World world = Book1Page2Recognize2World.this;

		private BalloonStep(int index) {
			this.index = index;
		}

		@Override
		public void enter() {
			// The picker cycles "1", "2", "3", so across the three rounds each balloon image is
			// used once, in order.
			String i = balloonPicker.next();

			Runnable run = () -> {
				sceneWorld.scene.setAttachmentTexture("att_balloon", asset.getTextureRegion("balloon" + i), true);
				sceneWorld.scene.setAttachmentTexture("att_small_balloon", asset.getTextureRegion("small_balloon" + i), true);
				sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_BALLOON, "recognize2_balloon_in").onComplete(() -> nextStage());
				playEffect("balloon");
				speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
				speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
				// Inside the lambda, this is still the BalloonStep, which the listener needs.
				speakerAnimation.addTouchHandler(new SpeakerPromptListener(this));
			};

			// Round 0 plays v_1; rounds 1 and 2 play v_3 and v_4.
			if (index == 0) {
				playVoice("v_1").onComplete(() -> sceneWorld.stopTalk());
			} else {
				playVoice("v_" + (index + 2)).onComplete(() -> sceneWorld.stopTalk());
			}
			sceneWorld.startTalk();
			run.run();

		}
	}

	private class MachineStep extends JadeStage {
		@Override
		public void enter() {
			playEffect("machine");
			// Shows the table hidden in onBeforeInit, advances when its "in" clip ends, and fades
			// the speaker in.
			controlTable.show();
			controlTable.getSpineByName("in").onComplete(() -> nextStage());
			speakerAnimation.fadeTo(1, 0.5f);
		}
	}

	private class OpeningStep extends JadeStage {
		@Override
		public void enter() {
			// The prepare clip starts only after the opening voice ends, and the chain advances
			// once idle is looping.
			playVoice("v_opening").onComplete(() -> {
				sceneWorld.stopTalk();
				playEffect("inflatable_tube");
				sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_yangyang_prepare").onComplete(() -> {
					sceneWorld.scene.playTrack(Book1Page2SceneWorld.TRACK_SCENE_YANGYANG, "recognize2_yangyang_idle").loop();
					nextStage();
				});
			});
			sceneWorld.startTalk();
		}
	}

	/**
	 * Created in onBeforeInit; BalloonStep takes one value from it each round.
	 */
	private CyclicList<String> balloonPicker;
	
}
