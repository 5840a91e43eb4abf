/*
 * Clips an entity's drawing to a rectangle, either fixed bounds or a target entity's current
 * bounds, shrunk by inset on each side. before projects that area to screen scissors through the
 * viewport and batch transform and pushes them. When the result is under one pixel or the push
 * fails, it hides the entity by zeroing its alpha instead, and after undoes whichever happened.
 */
package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.entity.Entity;

/**
 * 剪切
 */
public class ScissorStep implements RenderStep {

	private Viewport viewport;

	private Rectangle bounds;

	/**
	 * Read on each before, so the clip follows the target as it moves; fixed bounds take
	 * precedence when both exist.
	 */
	private Entity target;

	private float inset;

	private transient Rectangle scissorArea = new Rectangle();

	private transient Rectangle scissorRect = new Rectangle();

	/**
	 * Records which branch before took; after relies on it to either restore alpha or pop
	 * scissors.
	 */
	private transient boolean clipped;

	private transient float savedAlpha;

	public ScissorStep (Viewport viewport, Rectangle bounds) {
		this(viewport, bounds, 0);
	}

	/**
	 * @param inset 剪切区域向内收缩的距离
	 */
	public ScissorStep (Viewport viewport, Rectangle bounds, float inset) {
		this.viewport = viewport;
		this.bounds = bounds;
		this.inset = inset;
	}

	public ScissorStep (Viewport viewport, Entity target) {
		this(viewport, target, 0);
	}

	public ScissorStep (Viewport viewport, Entity target, float inset) {
		this.viewport = viewport;
		this.target = target;
		this.inset = inset;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		if (bounds != null) {
			// E.g. bounds (10, 20, 100, 50) with inset 5 give (15, 25, 90, 40); with neither
			// bounds nor target, the previous area, initially empty, is reused.
			scissorArea.set(bounds.x + inset, bounds.y + inset, bounds.width - inset * 2, bounds.height - inset * 2);
		} else if (target != null) {
			Rectangle bounding = target.getBounds();
			scissorArea.set(bounding.x + inset, bounding.y + inset, bounding.width - inset * 2, bounding.height - inset * 2);
		}

		viewport.calculateScissors(batch.getTransformMatrix(), scissorArea, scissorRect);

		// 剪切区域不足一个像素时直接隐藏实体
		if (Math.abs(scissorRect.getWidth()) < 1 || Math.abs(scissorRect.getHeight()) < 1) {
			clipped = true;
			savedAlpha = entity.getAlpha();
			entity.setAlpha(0.0f);
		} else {
			clipped = false;
			// Flushes so sprites batched earlier are not clipped by the new scissor.
			batch.flush();
			if (!ScissorStack.pushScissors(scissorRect)) {
				clipped = true;
				savedAlpha = entity.getAlpha();
				entity.setAlpha(0.0f);
			}
		}
	}

	@Override
	public void after (Batch batch, Entity entity) {
		if (clipped) {
			entity.setAlpha(savedAlpha);
		} else {
			// Flushes while the scissor is still active so the entity's sprites are clipped.
			batch.flush();
			ScissorStack.popScissors();
		}
	}
}
