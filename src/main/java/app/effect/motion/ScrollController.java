/*
 * Turns touch gestures into a scroll offset for a Layer, by moving its camera, or for a
 * ScrollView, through a ScrollBounds adapter that reports content and view sizes. onEvent drags
 * the offset while a finger is down, and the world's fling callback records a velocity. On release
 * the offset either tweens back into [0, max] or keeps gliding while that velocity tweens to zero.
 * A value applier registered with the world runs every update: it advances the offset by the
 * velocity, notifies the offset listener and pushes the offset into the bounds. Each axis keeps an
 * offset and a rest value, the base that drags are measured from, and every tween of an offset
 * also moves its rest value.
 */
package app.effect.motion;

import app.tween.accessors.ProgressAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.MathUtil;
import com.obmebex.gdx.widget.Layer;
import com.obmebex.gdx.widget.ScrollView;

import touch.InputDispatcher;
import touch.TouchManager;

/**
 * 滚动控制器，监听 Layer / ScrollView 在拖动时的手势并滚动偏移量
 */
public class ScrollController extends BaseTouchHandler<Entity> {

	private static float DEFAULT_DURATION = 0.35f;

	private static float DEFAULT_SNAP_DURATION = 1f;

	private JadeWorld world;

	/**
	 * Supplies content and view sizes and receives the offset; it is chosen by the public
	 * constructor.
	 */
	private ScrollBounds bounds;

	private InputDispatcher.TouchListener touchListener;

	private ScrollDirectionListener scrollListener;

	private OffsetListener offsetListener;

	private ValueApplier<GameWorld> updateListener;

	/**
	 * Screen position of the touch down; drag deltas are measured from here, not from the previous
	 * move.
	 */
	private float touchStartX, touchStartY;

	/**
	 * Largest in-range offset per axis (content size minus view size), recomputed on each touch
	 * down.
	 */
	private float maxOffsetX, maxOffsetY;

	// 是否允许滚动越过边界
	private boolean elastic = true;

	// 越界后回到边界的动画时长（秒）
	private float duration = DEFAULT_DURATION;

	// 是否启用惯性滚动
	private boolean enabled = true;

	// 惯性速度衰减时长（秒）
	private float snapDuration = DEFAULT_SNAP_DURATION;

	// 整体偏移量
	private FloatObject offsetX = new FloatObject();

	private FloatObject offsetY = new FloatObject();

	// 归位点
	private FloatObject restX = new FloatObject();

	private FloatObject restY = new FloatObject();

	// 是否在拖动
	private boolean dragging = false;

	/**
	 * Fling velocity per axis; the update listener moves the offset by it, and after release a
	 * tween eases it to zero.
	 */
	private FloatObject velocityX = new FloatObject();

	private FloatObject velocityY = new FloatObject();

	public ScrollController(JadeWorld world, Layer layer) {
		this(world, new ScrollBounds() {

			// The last offset pushed in, so the update listener can tell whether the offset
			// changed.
			private float offsetX, offsetY;

			@Override
			public float getWidth() {

				return layer.getContentWidth();
			}

			@Override
			public float getHeight() {

				return layer.getContentHeight();
			}

			@Override
			public float getViewWidth() {

				return layer.getViewWidth();
			}

			@Override
			public float getViewHeight() {

				return layer.getViewHeight();
			}

			@Override
			public float getOffsetX() {

				return offsetX;
			}

			@Override
			public float getOffsetY() {

				return offsetY;
			}

			@Override
			public void setOffset(float x, float y) {

				offsetX = x;
				offsetY = y;

				// move camera
				Camera camera = layer.getCamera();
				// With the camera centred at half the view plus the offset, the visible area spans
				// x to x + viewWidth and y to y + viewHeight of the content.
				camera.position.x = getViewWidth() / 2 + x;
				camera.position.y = getViewHeight() / 2 + y;
				camera.update();
			}
		});
	}

	/**
	 * ScrollView bounds only supply sizes; the offset is neither applied nor remembered, so
	 * getOffsetX and getOffsetY stay 0.
	 */
	public ScrollController(JadeWorld world, ScrollView scrollView) {
		this(world, new ScrollBounds() {

			@Override
			public float getWidth() {

				return scrollView.getScrollWidth();
			}

			@Override
			public float getHeight() {

				return scrollView.getScrollHeight();
			}

			@Override
			public float getViewWidth() {

				return scrollView.getFrameWidth();
			}

			@Override
			public float getViewHeight() {

				return scrollView.getFrameHeight();
			}

			@Override
			public void setOffset(float x, float y) {

				// do not work for scroll view
			}

			@Override
			public float getOffsetX() {

				return 0;
			}

			@Override
			public float getOffsetY() {

				return 0;
			}
		});
	}

	private ScrollController(JadeWorld world, ScrollBounds bounds) {

		this.world = world;
		this.bounds = bounds;

		touchListener = new InputDispatcher.TouchListenerBase() {

			@Override
			public boolean onFling(float x, float y, int pointer) {

				// Velocity is stored only during a drag and only on axes whose content exceeds the
				// view; the direction listener still receives both raw components.
				if (dragging) {
					if (isScrollableX()) {
						velocityX.value = x;
					}
					if (isScrollableY()) {
						velocityY.value = y;
					}
					if (scrollListener != null) {
						scrollListener.onScrollChanged(x, y);
					}
				}
				return false;
			}
		};

		updateListener = (target, deltaTime) -> {

			if (enabled) {
				if (isScrollableX()) {
					float velocity = velocityX.value;
					if (velocity != 0) {
						// Example: velocity 200 and deltaTime 0.016 lower the offset by 3.2. The
						// sign flip matches the drag, where the offset moves against the finger.
						// The clamp keeps the glide inside [0, max] even when elastic, and rest
						// follows so the next drag starts from here.
						offsetX.value += velocity * -1 * deltaTime;
						offsetX.value = MathUtil.clamp(offsetX.value, 0, maxOffsetX);
						restX.value = offsetX.value;
					}
				}

				if (isScrollableY()) {
					float velocity = velocityY.value;
					if (velocity != 0) {
						offsetY.value += velocity * -1 * deltaTime;
						offsetY.value = MathUtil.clamp(offsetY.value, 0, maxOffsetY);
						restY.value = offsetY.value;
					}
				}
			}

			// Notifies only when the offset differs from what the bounds last reported; ScrollView
			// bounds always report 0, so any non-zero offset notifies on every update.
			if (offsetListener != null && (offsetX.value != bounds.getOffsetX() || offsetY.value != bounds.getOffsetY())) {
				offsetListener.onOffsetChanged(offsetX.value, offsetY.value);
			}
			// Runs even when disabled, so offsets set by tweens or setters still reach the bounds.
			bounds.setOffset(offsetX.value, offsetY.value);
		};
		world.addValueApplier(updateListener);

		setEnabled(true);
	}

	/**
	 * An axis scrolls only when its content is strictly larger than the view; equal sizes leave it
	 * fixed.
	 */
	private boolean isScrollableX() {

		return bounds.getWidth() > bounds.getViewWidth();
	}

	private boolean isScrollableY() {

		return bounds.getHeight() > bounds.getViewHeight();
	}

	@Override
	public void onEvent(Entity entity, int action, float worldX, float worldY, float screenX, float screenY) {

		// 1: 按下，2: 拖动，3: 抬起
		if (action == TouchManager.TOUCH_DOWN) {
			dragging = true;

			// Sizes may have changed since the last gesture, so the maxima are refreshed here; a
			// negative value belongs to an axis that does not scroll and is skipped.
			maxOffsetX = bounds.getWidth() - bounds.getViewWidth();
			maxOffsetY = bounds.getHeight() - bounds.getViewHeight();

			touchStartX = screenX;
			touchStartY = screenY;

			// A press stops any snap-back or glide in progress and zeroes the velocity, so the
			// content holds still under the finger.
			stopTweens();
		} else if (action == TouchManager.TOUCH_DRAG) {

			// delta x
			if (isScrollableX()) {
				// Converts screen pixels to view units. With a 1080 px screen and a 540 wide view,
				// a drag of 216 px to the right gives delta 108, so the offset becomes rest - 108.
				// Elastic keeps that negative value; otherwise it is clamped to 0.
				float delta = (screenX - touchStartX) / Gdx.graphics.getWidth() * getViewWidth();
				offsetX.value = restX.value + delta * -1;
				if (!elastic) {
					offsetX.value = MathUtil.clamp(offsetX.value, 0, maxOffsetX);
				}
			}

			// delta y
			if (isScrollableY()) {
				float delta = (screenY - touchStartY) / Gdx.graphics.getHeight() * getViewHeight();
				offsetY.value = restY.value + delta * -1;
				if (!elastic) {
					offsetY.value = MathUtil.clamp(offsetY.value, 0, maxOffsetY);
				}
			}

		} else if (action == TouchManager.TOUCH_UP) {
			dragging = false;

			// delta x
			if (isScrollableX()) {
				// Recomputes the final drag position as in TOUCH_DRAG, then makes it the new rest
				// value.
				float delta = (screenX - touchStartX) / Gdx.graphics.getWidth() * getViewWidth();
				offsetX.value = restX.value + delta * -1;
				if (!elastic) {
					offsetX.value = MathUtil.clamp(offsetX.value, 0, maxOffsetX);
				}
				restX.value = offsetX.value;

				// Out of range only when elastic, because otherwise the offset was just clamped;
				// for example -108 tweens both offset and rest back to 0 over duration.
				boolean snap = offsetX.value < 0 || offsetX.value > maxOffsetX;
				if (snap) {
					stopTweenX();

					float target = offsetX.value < 0 ? 0 : maxOffsetX;
					Tween.to(offsetX, ProgressAccessor.PROGRESS, duration).target(target).start(world.getTweenManager());
					Tween.to(restX, ProgressAccessor.PROGRESS, duration).target(target).start(world.getTweenManager());

				} else {
					// In range, a fling velocity is eased to 0 over snapDuration, so the update
					// listener glides and slows instead of stopping at once.
					if (velocityX.value != 0) {
						world.killTarget(velocityX);

						Tween.to(velocityX, ProgressAccessor.PROGRESS, snapDuration).target(0).start(world.getTweenManager());
					}
				}
			}

			// delta y
			if (isScrollableY()) {
				// Same steps as the X axis, using screen height and view height.
				float delta = (screenY - touchStartY) / Gdx.graphics.getHeight() * getViewHeight();
				offsetY.value = restY.value + delta * -1;
				if (!elastic) {
					offsetY.value = MathUtil.clamp(offsetY.value, 0, maxOffsetY);
				}
				restY.value = offsetY.value;

				boolean snap = offsetY.value < 0 || offsetY.value > maxOffsetY;
				if (snap) {
					stopTweenY();

					float target = offsetY.value < 0 ? 0 : maxOffsetY;
					Tween.to(offsetY, ProgressAccessor.PROGRESS, duration).target(target).start(world.getTweenManager());
					Tween.to(restY, ProgressAccessor.PROGRESS, duration).target(target).start(world.getTweenManager());

				} else {
					if (velocityY.value != 0) {
						world.killTarget(velocityY);

						Tween.to(velocityY, ProgressAccessor.PROGRESS, snapDuration).target(0).start(world.getTweenManager());
					}
				}
			}

		}

	}

	private void stopTweens() {

		stopTweenX();
		stopTweenY();
	}

	/**
	 * Kills every tween on this axis and zeroes the velocity, so no glide or snap keeps changing
	 * the offset afterwards.
	 */
	private void stopTweenX() {

		world.killTarget(offsetX);
		world.killTarget(restX);

		world.killTarget(velocityX);
		velocityX.value = 0;
	}

	private void stopTweenY() {

		world.killTarget(offsetY);
		world.killTarget(restY);

		world.killTarget(velocityY);
		velocityY.value = 0;
	}

	public float getOffsetY() {

		return offsetY.value;
	}

	/**
	 * @return 滚动视窗高度
	 */
	public float getViewHeight() {

		return bounds.getViewHeight();
	}

	/**
	 * @return 滚动视窗宽度
	 */
	public float getViewWidth() {

		return bounds.getViewWidth();
	}

	public boolean isEnabled() {

		return enabled;
	}

	public boolean isElastic() {

		return elastic;
	}

	public void setElastic(boolean elastic) {

		this.elastic = elastic;
	}

	public float getSnapDuration() {

		return snapDuration;
	}

	public InputDispatcher.TouchListener getTouchListener() {

		return touchListener;
	}

	public float getDuration() {

		return duration;
	}

	public void setDuration(float duration) {

		this.duration = duration;
	}

	/**
	 * @param snapDuration 惯性速度衰减时长，秒
	 */
	public void setSnapDuration(float snapDuration) {

		this.snapDuration = snapDuration;
	}

	/**
	 * Sets offset and rest together so a following drag starts from x; x is not clamped here.
	 */
	public void setOffsetX(float x) {

		stopTweenX();
		offsetX.value = x;
		restX.value = x;
	}

	public float getOffsetX() {

		return offsetX.value;
	}

	public void setOffsetY(float y) {

		stopTweenY();
		offsetY.value = y;
		restY.value = y;
	}

	public void animateToY(float y, float duration) {

		stopTweenY();
		// Tweens offset and rest in parallel after stopping the axis, so the two stay equal
		// throughout and a drag can pick up mid-animation.
		Timeline.createParallel().push(Tween.to(offsetY, ProgressAccessor.PROGRESS, duration).target(y)).push(Tween.to(restY, ProgressAccessor.PROGRESS, duration).target(y)).start(world.getTweenManager());
	}

	public void animateToX(float x, float duration) {

		stopTweenX();
		Timeline.createParallel().push(Tween.to(offsetX, ProgressAccessor.PROGRESS, duration).target(x)).push(Tween.to(restX, ProgressAccessor.PROGRESS, duration).target(x)).start(world.getTweenManager());
	}

	/**
	 * Besides gating the glide in the update listener, this hands the fling listener to the world,
	 * or null when disabled, so no new velocity arrives while off.
	 */
	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
		if (enabled) {
			world.setTouchListener(touchListener);
		} else {
			world.setTouchListener((InputDispatcher.TouchListener) null);
		}
	}

	public void setScrollListener(ScrollDirectionListener listener) {

		scrollListener = listener;
	}

	public void setOffsetListener(OffsetListener listener) {

		offsetListener = listener;
	}

	/**
	 * 滚动速度监听器
	 */
	public interface ScrollDirectionListener {

		/**
		 * @param velocityX x 方向移动速度
		 * @param velocityY y 方向移动速度
		 */
		void onScrollChanged(float velocityX, float velocityY);
	}

	/**
	 * 视窗偏移量改变监听器
	 */
	public interface OffsetListener {

		/**
		 * Called from the update listener with the new offset, just before the offset is pushed
		 * into the bounds.
		 */
		void onOffsetChanged(float offsetX, float offsetY);
	}

	/**
	 * 滚动范围信息
	 */
	public interface ScrollBounds {

		/**
		 * Full content size; it is compared with the view size to decide scrollability and the
		 * maximum offset.
		 */
		float getWidth();

		float getHeight();

		/**
		 * @return 可视区域宽度
		 */
		float getViewWidth();

		/**
		 * @return 可视区域高度
		 */
		float getViewHeight();

		void setOffset(float offsetX, float offsetY);

		float getOffsetX();

		float getOffsetY();
	}
}
