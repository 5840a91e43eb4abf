/*
 * Runs the book5 finish game, in which the player taps four arrow buttons to walk a giraffe over a
 * grid of six cells until it reaches an apple and eats it. Each move tweens the giraffe's control
 * bone to a control_* marker picked from the stage letter and the cell index. There are three
 * stages, a to c, with two apples each. positionPicker chooses apple cells other than the start
 * cell, and each eaten apple goes through onRoundFinished, which shows the next apple, plays the
 * next giraffe entrance or calls nextStage. Input is turned off while sequences play and turned
 * back on when an apple reveal ends or after a tap that misses. FinishTask and CelebrateTask then
 * play the closing voice and animations and a ribbon over a darkening mask.
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.AudioSequence;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.util.text.format.StringFormatter;
import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.action.timed.RepeatAction;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import engine.framework.core.function.EntityVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Book5FinishWorld extends BaseFinishWorld<Book5FinishGame, Book5FinishAsset> {

	/**
	 * Apples per stage: playGiraffeEntrance sets stepCount to 1, and onRoundFinished only leaves
	 * the stage once stepCount has reached 2.
	 */
	private static final int STEPS_PER_ROUND = 2;
	/**
	 * Number of stages. stage is used as a letter offset ('a' + stage) and as the 1-based suffix
	 * stage + 1 in asset names.
	 */
	private static final int ROUND_COUNT = 3;
	/**
	 * Entity data key under which each button keeps its Operator; the tap handler reads it back.
	 */
	private static final String VIEW_STATE_KEY_OPERATOR = "view_state_key_operator";
	/**
	 * Entity data key on the giraffe that holds its current HeadDirection; moveGiraffe updates it
	 * on left and right moves.
	 */
	private static final String VIEW_STATE_KEY_HEAD_DIRECTION = "view_state_key_giraffe_head_direction";
	private static final int OPERATOR_LEFT = 0;
	private static final int OPERATOR_UP = 2;
	private static final int OPERATOR_DOWN = 3;
	private static final int OPERATOR_RIGHT = 1;
	private static final int BUTTON_Z_ORDER = 5;
	/**
	 * Seconds for the button drop-in tween and for each control-bone move.
	 */
	private static final float TWEEN_DURATION = 0.5F;
	private EntityList<SpriteEntity> buttons = new EntityList<>();

	private SpineAnimationEntity scene, giraffe, apple, count;
	/**
	 * Pool of apple cell indices, built once in onBeforeInit from every cell index except the
	 * start cell's.
	 */
	private CyclicList<Integer> positionPicker;
	/**
	 * Maps a grid cell to the 1 to 6 index taken from its Position name. Lookups by
	 * currentPosition work only because GridVector compares by value.
	 */
	private HashMap<GridVector, Integer> positionIndexMap = new HashMap<>();
	/**
	 * Cell (0,0), index 5, where the giraffe starts and returns to after each apple. It is a
	 * separate object from currentPosition, which is changed in place.
	 */
	private GridVector startPosition = new GridVector(0, 0);
	/**
	 * Starts as right and is never reassigned in this class, so the return trip after eating
	 * always uses the right operator.
	 */
	private HeadDirection headDirection = HeadDirection.right;
	/**
	 * Cell the giraffe stands on; moveCurrentPosition changes its x and y directly.
	 */
	private GridVector currentPosition;
	/**
	 * Repeating encouragement voice started after the opening voices; FinishTask cancels it.
	 */
	private RepeatAction hintTask;
	/**
	 * Current stage, 0 to 2, read as the letters a to c in bone, slot and marker names.
	 */
	private int stage;
	/**
	 * Index of the cell that holds the current apple; a tap that lands on it starts the eating.
	 */
	private int applePosition;
	/**
	 * Apples shown so far in this stage, 1 or 2.
	 */
	private int stepCount;

	public Book5FinishWorld(Book5FinishAsset asset) {
		super(asset);
	}

	/**
	 * Called once for each eaten apple. With stepCount 1, stepCount becomes 2 and a new apple
	 * appears. With stepCount 2, stage goes up: reaching 3 calls nextStage, and otherwise the next
	 * entrance resets stepCount to 1.
	 */
	private void onRoundFinished() {
		// Plays the counter animation for the running total, then raises the total. The total
		// starts at 1, so the sixth apple plays count_6.
		count.getSpineByName("count_" + count.getData(ViewState.VALUE));
		count.putData(ViewState.VALUE, (Integer) count.getData(ViewState.VALUE) + 1);

		if (stepCount >= STEPS_PER_ROUND) {
			stage += 1;
			if (stage >= ROUND_COUNT) {
				nextStage();
			} else {
				playGiraffeEntrance();
			}
		} else {
			stepCount += 1;
			showNextApple();
		}
	}

	/**
	 * Picks the next apple cell, anchors the apple to that cell's scene bone, sets the scene
	 * frames for the stage, plays the reveal and finally turns input back on.
	 */
	private void showNextApple() {
		applePosition = positionPicker.next();
		// In stage c, cells 1 and 3 are skipped, so the picker is drawn again until it gives
		// another index.
		if (stage == 2) {
			while (applePosition == 1 || applePosition == 3) {
				applePosition = positionPicker.next();
			}
		}

		SequenceBuilder builder = new SequenceBuilder();
		// Example: stage 1 and cell 4 give bone pos_apple_b_4, slot layer_apple_b_4 and giraffe
		// slot layer_giraffe_2.
		apple.replaceAttachment(new BoneAnchor( //
				scene.getBone(StringFormatter.format("pos_apple_%c_%d", (char) ('a' + stage), applePosition)), 210 //
		));

		int appleSlot = scene.findSlotIndex(StringFormatter.format("layer_apple_%c_%d", (char) ('a' + stage), applePosition));
		int giraffeSlot = scene.findSlotIndex(StringFormatter.format("layer_giraffe_%d", stage + 1));
		// Replaces the giraffe-only frames set at the entrance with frames keyed on this stage's
		// giraffe slot and apple slot indices.
		scene.setFrames(new AnimationFrame[] { //
				new AnimationFrame(0, 0, giraffeSlot), //
						new AnimationFrame(1, giraffeSlot, appleSlot), //
						new AnimationFrame(3, appleSlot) //
		});

		builder.append(new Runnable() {
			@Override
			public void run() {
				playSound("come_up_1").onComplete(() -> {
					playSound("star");
				});

				apple.playSequence("appear").addLoopedAnimation("idle");
			}
		});
		// Waits for the whole appear animation before the next step.
		builder.append(apple.getAnimation("appear").getDuration());

		// 第一次
		if (stage == 0 && stepCount == 1) {
			// Runs only for the very first apple: the hidden buttons become visible, each after
			// its own random delay of up to 0.3 s, and tween in from a Y 300 past the world
			// height.
			builder.append(new Runnable() {
				@Override
				public void run() {
					playSound("come_up_2");
					buttons.each(new EntityVisitor.Visitor<SpriteEntity>() {
						@Override
						public void visit(SpriteEntity entity) {
							runLater(new Runnable() {
								@Override
								public void run() {
									entity.setVisible(true);
									Tween.from(entity, EntityAccessor.Y, TWEEN_DURATION)
											.target(getHeight() + 300)
											.start(getTweenManager());
								}
							}, RandomUtil.randomFloat(0.3F));
						}
					});
				}
			});
			// Gives the staggered button tweens time to finish before input is turned on.
			builder.append(0.8F);
		}

		builder.append(new Runnable() {
			@Override
			public void run() {
				// Input has been off since the tap or the entrance, until this reveal ends.
				setEnabled(true);
			}
		});
		builder.start(getActionManager());
	}

	/**
	 * Registers the three stages in the order given.
	 */
	private void addFinishTasks() {
		addStages(new JadeStage[] {
				new StartTask(),
				new FinishTask(),
				new CelebrateTask() //

		});
	}

	private enum HeadDirection {
		left, right
	}

	/**
	 * Each vector is a one-cell step on the grid. Up adds 1 to y, which moves from the row of
	 * cells 4 to 6 to the row of cells 1 to 3.
	 */
	private enum Operator {
		left(-1, 0), right(1, 0), up(0, 1), down(0, -1);

		private Operator(int x, int y) {
			vector = new GridVector(x, y);
		}

		private GridVector vector;
	}

	/**
	 * Cells 1 to 3 lie at y 1 and cells 4 to 6 at y 0, with x from -1 to 1. The number in each
	 * name becomes its index in positionIndexMap.
	 */
	private enum Position {
		pos1(-1, 1), pos2(0, 1), pos3(1, 1), pos4(-1, 0), pos5(0, 0), pos6(1, 0);

		private GridVector position;

		private Position(int x, int y) {
			this.position = new GridVector(x, y);
		}
	}

	/**
	 * Plays the giraffe entrance for the current stage, then shows the stage's first apple.
	 */
	private void playGiraffeEntrance() {
		SequenceBuilder builder = new SequenceBuilder();
		// First stage only: the opening voices play, and once they end an encouragement voice
		// plays every 10 seconds whenever isIdle() holds. The counter's appear animation also
		// plays.
		if (stage == 0) {
			builder.add(() -> {
				AudioSequence voice = playAll("v_opening", "v_1").onComplete(() -> {
					hintTask = scheduleRepeating(() -> {
						if (isIdle()) {
							playVoice(RandomUtil.pick("v_encourage_1", "v_encourage_2"));
						}
					}, 10f, 10f);
				});
			});

			builder.append(SpineAnimationAction.create(count, "count_appear"));
		}
		builder.append(new Runnable() {
			@Override
			public void run() {
				playSound("transition_in_" + (stage + 1));
			}
		});
		// One second in, the scene frames switch to this stage's giraffe layer slot.
		builder.add(() -> runLater(() -> {
			int giraffeSlot = scene.findSlotIndex(StringFormatter.format("layer_giraffe_%d", stage + 1));
			scene.setFrames(new AnimationFrame[] { //
					new AnimationFrame(0, 0, giraffeSlot), //
							new AnimationFrame(3, giraffeSlot) //
			});
		}, 1f));
		builder.append(SpineAnimationAction.create(scene, "in_" + (stage + 1)));
		builder.add(SpineAnimationAction.create(giraffe, "in_" + (stage + 1)));
		builder.append(new Runnable() {
			@Override
			public void run() {
				SpineAnimationAction.create(giraffe, "idle")
						.loop()
						.start(getActionManager());
				// Puts the control bone on marker control_<letter>_5, the start cell, so that
				// later tweens start from there.
				giraffe.getBone("control").setPosition(getEntity("control_" + ((char) (stage + 'a')) + "_5").getX(), getEntity("control_" + ((char) (stage + 'a')) + "_5").getY());
			}
		});
		builder.append(new Runnable() {
			@Override
			public void run() {
				// Resets the apple count for the stage before its first apple.
				stepCount = 1;
				showNextApple();
			}
		});
		builder.start(getActionManager());
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();
		try {
			// Cloned because moves change currentPosition in place and must never change
			// startPosition. GridVector is Cloneable, so Object.clone does not throw here.
			currentPosition = startPosition.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		for (Position position : Position.values()) {
			// For example, "pos3" gives 3.
			Integer index = Integer.valueOf(position.name().replace("pos", ""));
			positionIndexMap.put(position.position, index);
		}

		// Sets up one button per operator, found as btn_left, btn_right, btn_up and btn_down. The
		// buttons stay hidden until the first apple reveal.
		for (Operator operator : Operator.values()) {
			SpriteEntity button = (SpriteEntity) getEntity("btn_" + operator.name());
			button.putData(VIEW_STATE_KEY_OPERATOR, operator);
			button.setZOrder(BUTTON_Z_ORDER);
			button.setVisible(false);
			buttons.add(button);

			button.addTouchListener(new RotateHandler(0.85f));
			button.addTouchListener(new BaseTouchHandler<Entity>() {
				@Override
				public void onDown(Entity param, float x, float y) {
					super.onDown(param, x, y);

					playSound("touch_down");
					// Plays a voice for the pressed direction on touch-down, apart from the tap
					// that makes the move.
					switch (operator.name()) {
						case "left":
							playVoice("左");
							break;
						case "right":
							playVoice("右");
							break;
						case "up":
							playVoice("上");
							break;
						case "down":
							playVoice("下");
							break;
					}
				}
			});

			button.addTouchListener(new TapHandler<Entity>() {
				@Override
				public void onTap(Entity param) {
					// Input stays off until the move has played out. It comes back on below for a
					// miss, or through the next apple reveal after eating.
					setEnabled(false);
					Operator operator = (Operator) button.getData(VIEW_STATE_KEY_OPERATOR);
					String operatorName = operator.name();

					// Example: at cell 5 (0,0), tapping up gives (0,1), so old is 5 and new is 2.
					// A tap at an edge leaves both equal, and moveGiraffe adds nothing.
					int oldPositionIndex = positionIndexMap.get(currentPosition);
					moveCurrentPosition(operator.vector);
					int newPositionIndex = positionIndexMap.get(currentPosition);

					SequenceBuilder builder = new SequenceBuilder();

					moveGiraffe(builder, operatorName, newPositionIndex, oldPositionIndex);

					String[] fruits = new String[] { "eat_apple",
							"eat_apple_1",
							"eat_apple_2",
							"eat_apple_3" };
					String[] vEaten = new String[] { "v_right_1",
							"v_right_2",
							"v_right_3" };

					// Read after moveGiraffe has stored the new direction, so the apple plays
					// eat_left or eat_right to match the giraffe's heading after this move.
					HeadDirection direction = (HeadDirection) giraffe.getData(VIEW_STATE_KEY_HEAD_DIRECTION);
					if (newPositionIndex == applePosition) {
						builder.add(new Runnable() {
							@Override
							public void run() {
								String fruit = RandomUtil.pick(fruits);
								playSound(fruit);
								playVoice(RandomUtil.pick(vEaten));

								// apple eat orientation
								apple.playSequence("eat_" + direction.name());

								// giraffe eat
								giraffe.playSequence("eat").addLoopedAnimation("idle");
							}
						});
						builder.append(giraffe.getAnimation("eat").getDuration());
						// giraffe go back to start position
						builder.append(new Runnable() {
							@Override
							public void run() {
								// Return trip: currentPosition is reset to the start cell, and a
								// separate sequence tweens the control bone straight to
								// control_<letter>_5, whatever the grid distance.
								int oldPositionIndex = positionIndexMap.get(startPosition);
								String oldOperatorName = toOperatorName(headDirection);
								currentPosition.setXY(startPosition.x, startPosition.y);

								SequenceBuilder builder = new SequenceBuilder();
								moveGiraffe(builder, oldOperatorName, oldPositionIndex, newPositionIndex);
								builder.start(getActionManager());
							}
						});
						// Pause that covers the return trip before the round ends.
						builder.append(1.5F);
						builder.onComplete(new Runnable() {
							@Override
							public void run() {
								onRoundFinished();
							}
						});
					} else {
						// A missed tap only turns input back on.
						builder.append(new Runnable() {
							@Override
							public void run() {
								setEnabled(true);
							}
						});
					}

					builder.start(getActionManager());
				}
			});
		}

		// Builds the apple pool from every cell except the start cell, so currentPosition must
		// already be set above.
		List<Integer> newPool = new ArrayList<>();
		for (Position p : Position.values()) {
			GridVector pos = p.position;

			if (!pos.equals(currentPosition)) {
				newPool.add(positionIndexMap.get(pos));
			}
		}
		positionPicker = RandomUtil.randomCycle(newPool);

		// -- assign depth -------

		giraffe = (SpineAnimationEntity) getEntity("giraffe");
		// Z orders: scene 0, giraffe 1, apple 2, buttons 5, counter 100.
		giraffe.setZOrder(1);
		giraffe.putData(VIEW_STATE_KEY_HEAD_DIRECTION, headDirection);
		giraffe.playAnimation("in_1");

		scene = (SpineAnimationEntity) getEntity("scene_fg");
		scene.setZOrder(0);

		apple = (SpineAnimationEntity) getEntity("apple");
		apple.setZOrder(2);
		int slotGiraffe = scene.findSlotIndex(StringFormatter.format("layer_giraffe_1"));
		scene.setFrames(new AnimationFrame[] { //
				new AnimationFrame(0, 0, slotGiraffe), //
						new AnimationFrame(3, slotGiraffe) //
		});

		count = (SpineAnimationEntity) getEntity("count");
		count.setZOrder(100);
		// The counter total starts at 1, and onRoundFinished raises it after each apple.
		count.putData(ViewState.VALUE, 1);
		count.playAnimation("count_appear");
	}

	@Override
	public void markStarted() {
		super.markStarted();

		// Loops the four scene idle animations once the world starts and plays the background
		// music.
		scene.playSequence("idle_1", "idle_2", "idle_3", "idle_4").loop();
		playMusic("bgm_5");
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();

		addFinishTasks();
	}

	/**
	 * First stage: turns input off and starts stage 0's entrance. Taps then drive play until
	 * onRoundFinished calls nextStage.
	 */
	private class StartTask extends JadeStage {

		@Override
		public void enter() {
			setEnabled(false);

			playGiraffeEntrance();
		}
	}

	/**
	 * Adds one step to builder: a head turn for left or right, then a move sound and a 0.5 s
	 * bezier-eased tween of the control bone to the target cell's marker. Adds nothing when the
	 * cell did not change.
	 */
	private void moveGiraffe(SequenceBuilder builder, String operatorName, int newPositionIndex, int oldPositionIndex) {
		if (newPositionIndex == oldPositionIndex) {
			return;
		}

		if (operatorName.equals(Operator.left.name()) || operatorName.equals(Operator.right.name())) {
			// update head direction
			HeadDirection oldDirection = (HeadDirection) giraffe.getData(VIEW_STATE_KEY_HEAD_DIRECTION);
			HeadDirection newDirection = parseHeadDirection(operatorName, oldDirection);
			giraffe.putData(VIEW_STATE_KEY_HEAD_DIRECTION, newDirection);

			// play head turn animation
			builder.add(giraffe.getSpineByName("turn_to_" + operatorName));

			// loop idle animation
			builder.append(new Runnable() {
				@Override
				public void run() {
					giraffe.getSpineByName("idle")
							.loop();
				}
			});
		}

		// play move animation
		String controlName = StringFormatter.format("control_%c_%d", (char) (stage + 'a'), newPositionIndex);
		// Moving into cell 2 picks a from marker: directly from cell 1 or 3, or from cell 5 by
		// head direction, where left gives from3. Example: stage a, head left, 5 to 2 gives
		// control_a_2_from3.
		if ((oldPositionIndex == 1 || oldPositionIndex == 3)
				&& newPositionIndex == 2) {
			controlName = controlName + "_from" + oldPositionIndex;
		} else if (oldPositionIndex == 5 && newPositionIndex == 2) {
			controlName = controlName + "_from" + (((HeadDirection) giraffe.getData(VIEW_STATE_KEY_HEAD_DIRECTION)).equals(HeadDirection.left) ? 3 : 1);
		}
		// The position is read when the step is queued, so the tween target is fixed at that
		// point.
		Vector2 controlPosition = getEntity(controlName).getPosition();
		Bone controlBone = giraffe.getBone("control");

		builder.append(() -> playSound("move"));
		builder.add(Tween.to(controlBone, 104, TWEEN_DURATION) //
				.target(controlPosition.x, controlPosition.y)
				.ease(Easings.createBezierEase(0.47f, 0, 0.540f, 1.0f)) //
		);
	}

	/**
	 * newPosition is the same object as currentPosition, so the step is applied in place and
	 * undone if the result is not a grid cell. Example: from (-1,0), left gives (-2,0), which is
	 * not in the map, so the cell goes back to (-1,0).
	 */
	private void moveCurrentPosition(GridVector directionVector) {
		GridVector newPosition = currentPosition;
		int originalX = newPosition.x;
		int originalY = newPosition.y;

		newPosition.x += directionVector.x;
		newPosition.y += directionVector.y;

		if (!positionIndexMap.containsKey(newPosition)) {
			newPosition.x = originalX;
			newPosition.y = originalY;
		}
	}

	/**
	 * Mutable grid cell that is compared by value when used for HashMap lookups.
	 */
	private static class GridVector implements Cloneable {
		int x, y;

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			GridVector vector = (GridVector) o;

			if (x != vector.x)
				return false;
			return y == vector.y;

		}

		@Override
		public int hashCode() {
			// Gives a different value for each grid cell here; for example (-1,1) gives -30 and
			// (1,0) gives 31.
			return x * 31 + y;
		}

		@Override
		public String toString() {
			return "Vector{" +
					"x=" + x +
					", y=" + y +
					'}';
		}

		private GridVector(int x, int y) {
			this.x = x;
			this.y = y;
		}

		private void setXY(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		protected GridVector clone() throws CloneNotSupportedException {
			// Object.clone copies both int fields, giving a separate vector.
			return (GridVector) super.clone();
		}
	}

	/**
	 * Maps a head direction to the left or right operator name that moveGiraffe expects; the
	 * default branch keeps left.
	 */
	private String toOperatorName(HeadDirection direction) {
		String operatorName = Operator.left.name();
		switch (direction) {
			case left:
				operatorName = Operator.left.name();
				break;
			case right:
				operatorName = Operator.right.name();
				break;
			default:
				break;
		}
		return operatorName;
	}

	/**
	 * Left and right moves set the heading, and any other operator keeps the old one.
	 */
	private HeadDirection parseHeadDirection(String operatorName, HeadDirection oldDirection) {
		if (operatorName.equals(Operator.left.name())) {
			return HeadDirection.left;
		} else if (operatorName.equals(Operator.right.name())) {
			return HeadDirection.right;
		} else {
			return oldDirection;
		}
	}

	/**
	 * Ends the tapping: it stops the encouragement hints, plays the finish voice and the in_4
	 * animations of the giraffe and the scene, and moves on when the voice completes.
	 */
	private class FinishTask extends JadeStage {

		@Override
		public void enter() {
			if (hintTask != null) {
				hintTask.cancel();
			}
			playVoice("v_finish").onComplete(new Runnable() {
				@Override
				public void run() {
					nextStage();
				}
			});

			runLater(new Runnable() {
				@Override
				public void run() {
					playSound("surprised_3");
				}
			}, 0.53333336f);

			giraffe.getSpineByName("in_4").onComplete(new Runnable() {
				@Override
				public void run() {
					giraffe.getSpineByName("idle").loop();
				}
			});
			scene.getSpineByName("in_4").onComplete(new Runnable() {
				@Override
				public void run() {
					scene.getSpineByName("idle_4").loop();
				}
			});
		}
	}

	/**
	 * Dims the screen with a topmost rectangle that fades to 0.6 alpha over 0.75 s, plays the
	 * ribbon effect above it and moves on when the ribbon ends.
	 */
	private class CelebrateTask extends JadeStage {

		@Override
		public void enter() {
			RectangleEntity mask = new RectangleEntity(0, 0, getWidth(), getHeight());
			mask.setZOrder(Integer.MAX_VALUE);
			mask.setAlpha(0);
			addEntity(mask);

			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);

			Tween.to(mask, EntityAccessor.ALPHA, 0.75F)
					.target(0.6f)
					.start(getTweenManager());

			playSound("celebrate_1");
			ribbon.getSpineByName("effect").onComplete(new Runnable() {
				@Override
				public void run() {
					nextStage();
				}
			});
		}
	}
}
