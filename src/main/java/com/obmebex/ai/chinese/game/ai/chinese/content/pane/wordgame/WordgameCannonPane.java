/*
 * Runs a shooting word game in which the player aims a bow by touch and arrows fly along the aim
 * to hit drifting bubbles that carry right or wrong answers. onStart shows the bow and starts a
 * repeating timer, and each time it fires, a new Bubble is added as an update handler. Touch down
 * and move only turn the bow, while touch up also creates an Arrow that joins the shared
 * arrowHandlers list. On each update a Bubble checks that list and pops if an arrow hits it and
 * its answer is a right one. The third pop stops the timer, clears the screen and calls finish();
 * create must run before any touch, since it builds arrowHandlers.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.RandomUtil;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.behavior.Updatable;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 词语游戏：泡泡大炮
 *
 */
@AutoTestConfig(configurationClass = WordgameCannonPane.class, delay = 3)
@TestClass(type = TestDataClassType.clickable)
public class WordgameCannonPane extends BaseAiChineseContentPane {

	/**
	 * Right bubbles to pop before the game ends.
	 */
	private static final int TOTAL = 3; // 答案总数

	private int count;
	/**
	 * Makes the ending start once even if more right bubbles are hit after the third.
	 */
	private boolean isFinish;
	private RepeatAction taskTimer; // 定时器
	/**
	 * Arrows in flight; each removes itself when its flight tween ends.
	 */
	private List<Arrow> arrowHandlers; // 管理弓箭

	public WordgameCannonPane(String[] gameArguments, JadeAssetInfo[] assetInfo, BasePaneWorld world) {
		super(gameArguments, assetInfo, world);
		count = 0;
	}

	/**
	 * 计算弓箭角度
	 */
	private float calculateBowAngle(float x, float y) {
		// Measures the touch from the bow with y taken as bow minus touch; Vector2.angle() returns
		// 0 to 360 degrees.
		float angle = new Vector2(x - getEntityByName("create_bow").getX(),
				getEntityByName("create_bow").getY() - y).angle();
		// Results of 180 or more are clamped to 0 or 180, by which side of the bow the touch lies
		// on.
		if (angle >= 180) {
			if (x > getEntityByName("create_bow").getX()) {
				angle = 0;
			} else {
				angle = 180;
			}
		}
		// Shifts the range to -90..90: with the bow at (500, 300), a touch at (500, 100) gives 90
		// - 90 = 0, and a touch at (700, 300) gives 0 - 90 = -90.
		angle -= 90;
		return angle;
	}

	@SourcePosition(type = TestDataPositionType.vectorList)
	public List<Vector2> getTargetPositions() {
		// Autotest target: a single point 100 units less in y than the bow's position.
		return Collections.singletonList(EntityUtil.getEntityPositionCopy(getEntityByName("create_bow")).add(0, -100));
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence sequence = new ActionSequence();
		// Used as the instruction key only when no instruction parameter is set.
		String name = getGameInfoValue().getValue() + "_" + gameArguments[1];
		sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
				new String[]{getParameterArray("instruction") != null ? getParameterArray("instruction")[0] : name}));
		sequence.add(ActionFactory.show(new Entity[]{getEntityByName("create_bow")}));
		sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_bow"), new String[]{"in"}, null));
		// Spawning starts only after the bow's show and in-animation steps, as the last step of
		// the sequence.
		sequence.add(new RunnableAction(new Runnable() {
			@Override
			public void run() {
				taskTimer = world.scheduleTimed(new Runnable() {
					@Override
					public void run() {
						addUpdateHandler(new Bubble());
					}
				}, 0, 1, -1);
			}
		}));
		sequence.start();
	}

	@Override
	public void onTouchDown(BaseTouchEntity entity, float x, float y) {
		super.onTouchDown(entity, x, y);
		float angle = calculateBowAngle(x, y);
		// The bow is turned by the negated angle, the same sign Arrow gives its sprite.
		getEntityByName("create_bow").setRotation(-angle);
	}

	@Override
	public void onTouchMove(BaseTouchEntity entity, float x, float y) {
		super.onTouchMove(entity, x, y);
		float angle = calculateBowAngle(x, y);
		getEntityByName("create_bow").setRotation(-angle);
	}


	@Override
	public void create() {
		super.create();
		
		((BaseTouchEntity) getEntityByName("create_bow")).removeLoopTouchEffects();

		arrowHandlers = new ArrayList<>();
	}

	@Override
	public void onTouchUp(BaseTouchEntity entity, float x, float y) {
		super.onTouchUp(entity, x, y);
		final float angle = calculateBowAngle(x, y);
		final SpineAnimationEntity bow = (SpineAnimationEntity) getEntityByName("create_bow");

		final ActionSequence sequence = new ActionSequence();
		// The bow turns to its final aim before the arrow spawns at the bow's position plus the
		// att bone offset.
		sequence.add(ActionFactory.rotateTo(bow, -angle));
		sequence.add(new RunnableAction(new Runnable() {
			@Override
			public void run() {
				bow.setAnimationListener((AnimationEndListener) null);
				Vector2 vector2 = new Vector2();
				vector2.x = bow.getX() + bow.getBone("att").getX();
				vector2.y = bow.getY() + bow.getBone("att").getY();

				arrowHandlers.add(new Arrow(angle, vector2.x, vector2.y));
			}
		}));
		sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getEntityByName("create_bow"), new String[]{"shoot"}, null));
		sequence.start();
	}

	private class Bubble implements Updatable {

		private SpineAnimationEntity bubbleEntity; // 泡泡实体
		private String answerName; // 泡泡内的答案名称
		private boolean active; // isActive

		/**
		 * Starts two widths left of x 0 at a random y from 100 to worldHeight - 300, one layer
		 * above the arrows, which take bow_pos's layer.
		 */
		private void initBubble() {
			active = true;
			bubbleEntity = new SpineAnimationEntity(loadAsset("bubble", LightSpineAnimation.class));
			bubbleEntity.setX(bubbleEntity.getWidth() * -2);
			bubbleEntity.setY(RandomUtil.randomBetween(100.0f, world.getWorldHeight() - 300));
			bubbleEntity.setLayer(getEntityByName("bow_pos").getLayer() + 1);

			// Each bubble picks its answer at random from the right/wrong asset data,
			// independently of earlier bubbles.
			answerName = RandomUtil.pickRandom(PatternMatcher.match(Arrays.asList(getAssetData()), "(right|wrong)[0-9]+"));
			bubbleEntity.attachRegion("att", "att", loadAsset(answerName, TextureRegion.class), true);

			bubbleEntity.playAnimation("idle", true);
			bubbleEntity.play();
			addEntity(bubbleEntity);
			// Drifts to worldWidth + 100 over 10 seconds at a constant rate; a bubble never hit is
			// released by this callback.
			Tween.to(bubbleEntity, EntityAccessor.X, 10)
					.target(world.getWorldWidth() + 100)
					.ease(Linear.INOUT)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int i, BaseTween<?> baseTween) {
							releaseBubble();
						}
					})
					.start(world.getTweenManager());
		}

		/**
		 * Besides removing its own entity, this sweeps the pane's update handlers and drops every
		 * inactive Bubble, including ones popped earlier.
		 */
		private void releaseBubble() {
			active = false;
			WordgameCannonPane.this.removeEntity(bubbleEntity);

			Iterator<Updatable> iterator = getUpdateHandlers().iterator();
			while (iterator.hasNext()) {
				Updatable updatable = iterator.next();
				if (updatable instanceof Bubble) {
					Bubble b = (Bubble) updatable;
					if (!b.active){//清理无用对象
						iterator.remove();
					}
				}
			}

		}

		private Bubble() {
			initBubble();
		}

		/**
		 * Any arrow still in the list counts, including one that has already hit another bubble.
		 */
		private boolean hasArrowHit() {
			for (Arrow arrow : arrowHandlers) {
				if (arrow.sprite.collidesWith(bubbleEntity)) {
					return true;
				}
			}
			return false;
		}

		private void pop() {
			// Cleared at once so later updates, while the out animation plays, cannot pop this
			// bubble twice.
			active = false;
			count++;
			ActionSequence sequence = new ActionSequence();
			sequence.add(createVoiceAction(gameArguments[2]));
			sequence.add(createSoundAction("explosion"));
			sequence.add(ActionFactory.playAnimation(bubbleEntity, new String[]{"out"}, null));
			sequence.add(new RunnableAction(new Runnable() {
				@Override
				public void run() {
					releaseBubble();
				}
			}));

			// With TOTAL 3, the third pop ends the game; isFinish keeps a fourth pop from running
			// the ending again.
			if (count >= TOTAL && !isFinish) {//游戏结束
				isFinish = true;
				taskTimer.cancel();

				// Input is turned off so no more arrows can be shot during the ending.
				world.disableInput();
				sequence.add(new ParallelActionGroup() {
					@Override
					protected void collect(ActionList actions) {
						//清空所有气泡
						for (Updatable updatable : getUpdateHandlers()) {
							if (updatable instanceof Bubble) {
								Bubble b = (Bubble) updatable;
								// Each remaining active bubble has its drift tween killed and
								// drops by a full world height in 0.6 seconds while the bow rises
								// by the same distance.
								if (b.active) {
									Entity entity = b.bubbleEntity;
									world.getTweenManager().killTarget(entity);
									actions.add(new TweenAction(world.getActionContext(), Tween
											.to(entity, EntityAccessor.Y, 0.6f)
											.target(entity.getY() - world.getWorldHeight())));
								}
							}
						}
						actions.add(new TweenAction(world.getActionContext(), Tween
								.to(getEntityByName("create_bow"), EntityAccessor.Y, 0.6f)
								.target(getEntityByName("create_bow").getY() + world.getWorldHeight())));
					}
				});

				// The finish voice is keyed by gameArguments[0] joined to the game info id, and
				// finish() runs only after it.
				sequence.add(explanationAudio(gameArguments[0] + "_" + getGameInfoValue().getId(), "finish", null));
				sequence.add(new ActionCallback() {
					@Override
					public void call() {
						finish();
					}
				});
			}
			sequence.start();
		}

		@Override
		public void update(Entity entity, float delta) {
			// Released or popped bubbles are skipped; a hit on a wrong bubble does nothing, so the
			// arrow passes through.
			if (!active) {
				return;
			}
			// 关联泡泡是否被击多
			if (hasArrowHit() && answerName.contains("right")) {
				pop();
			}
		}
	}

	private class Arrow {

		/**
		 * Every arrow flies 1800 units in 1 second, whatever its aim.
		 */
		private static final int FLIGHT_DISTANCE = 1800; // 飞行距离
		private static final float DURATION = 1f; // 飞行时间

		private SpriteEntity sprite;
		private float angle;

		private Arrow(float angle, float x, float y) {
			this.angle = angle;
			launch(x, y);
		}

		private void launch(float x, float y) {
			sprite = new SpriteEntity(loadAsset("arrow", TextureRegion.class));
			sprite.setRotation(-angle);
			sprite.setPosition(x, y);
			sprite.setLayer(getEntityByName("bow_pos").getLayer());
			addEntity(sprite);
			createSoundAction("shoot").execute();

			// Adding 90 undoes the -90 shift of calculateBowAngle, and subtracting the sine
			// matches its flipped y: angle 0 ends at (x, y - 1800), angle -90 at (x + 1800, y).
			Tween.to(sprite, EntityAccessor.ANCHOR_CENTER, DURATION)
					.ease(Linear.INOUT)
					.target(x + MathUtils.cosDeg(angle + 90) * FLIGHT_DISTANCE, y - MathUtils.sinDeg(angle + 90) * FLIGHT_DISTANCE)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int i, BaseTween<?> baseTween) {//回调后销毁箭帽
							// Removing the arrow from arrowHandlers stops it counting for
							// collisions once it lands.
							removeEntity(sprite);

							arrowHandlers.remove(Arrow.this);
						}
					})
					.start(world.getTweenManager());
		}
	}
}
