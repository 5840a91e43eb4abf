package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.tween.target.FloatObject;

import aurelienribon.tweenengine.Tween;

import app.render.step.StencilMask;
import app.tween.accessors.ProgressAccessor;
import touch.TouchManager;

/**
 * A frame of fixed size (the layout size where set, else its width and height) over content that may be
 * larger: dragging in it scrolls the content, as far as the content reaches past the frame, and a tap reaches the
 * content. Content that
 * fits the frame on an axis sits where its gravity names and does not scroll on that axis.
 */
public class ScrollView extends FrameLayout {

	private float scrollX, scrollY;

	/** Scrolling moves by whole steps of this size; 0 for none. */
	private float scrollStep;

	private StencilMask mask;

	private float touchX, touchY, touchScrollX, touchScrollY;

	public ScrollView(GameWorld world) {
		setScene(world);
		addTouchHandler((Entity entity, int event, float worldX, float worldY, float screenX, float screenY) -> {
			if (event == TouchManager.TOUCH_DOWN) {
				touchX = worldX;
				touchY = worldY;
				touchScrollX = scrollX;
				touchScrollY = scrollY;
			} else if (event == TouchManager.TOUCH_DRAG) {
				setScrollX(touchScrollX - (worldX - touchX));
				setScrollY(touchScrollY - (worldY - touchY));
			}
		});
		// the frame is hit before its content: a touch goes on to the content's own handlers (a tap on an item)
		setTouchThrough(true);
	}

	public float getFrameWidth() {
		return layoutWidth >= 0 ? layoutWidth : getWidth();
	}

	public float getFrameHeight() {
		return layoutHeight >= 0 ? layoutHeight : getHeight();
	}

	/** Width of the content with the padding. */
	public float getScrollWidth() {
		return super.measureContent()[0] + paddingLeft + paddingRight;
	}

	public float getScrollHeight() {
		return super.measureContent()[1] + paddingTop + paddingBottom;
	}

	public float getScrollX() {
		return scrollX;
	}

	public float getScrollY() {
		return scrollY;
	}

	public void setScrollX(float scrollX) {
		this.scrollX = clamp(scrollX, getScrollWidth() - getFrameWidth());
		layoutDirty = true;
	}

	public void setScrollY(float scrollY) {
		this.scrollY = clamp(scrollY, getScrollHeight() - getFrameHeight());
		layoutDirty = true;
	}

	private float clamp(float scroll, float max) {
		if (scrollStep > 0) {
			scroll = Math.round(scroll / scrollStep) * scrollStep;
		}
		return Math.max(0, Math.min(scroll, max));
	}

	/** A tween (not started) scrolling across to the given scroll x. */
	public Tween scrollTo(float scrollX, float duration) {
		return Tween.to(new FloatObject(this.scrollX).setListener(this::setScrollX), ProgressAccessor.PROGRESS, duration)
				.target(scrollX);
	}

	public void resetScroll() {
		scrollX = 0;
		scrollY = 0;
		layoutDirty = true;
	}

	public void setScrollStep(float scrollStep) {
		this.scrollStep = scrollStep;
	}

	/** Shows the content only inside the mask. */
	public void setMask(StencilMask mask) {
		if (this.mask != null) {
			removeRenderer(this.mask);
		}
		this.mask = mask;
		addRenderer(mask);
	}

	/** Makes the entity the only content. */
	public void setContent(Entity content) {
		clearChildren();
		addChild(content);
	}

	@Override
	protected void measure() {
		for (Entity child : children) {
			if (child instanceof FrameLayout) {
				((FrameLayout) child).measure();
			}
		}
		super.setWidth(getFrameWidth());
		super.setHeight(getFrameHeight());
	}

	@Override
	protected void placeChildren(float left, float top, float width, float height) {
		for (Entity child : children) {
			// On an axis where the child is larger than the frame it starts at the frame's start, less the scroll.
			placeInBox(child, left - scrollX, top - scrollY, Math.max(width, outerWidth(child)),
					Math.max(height, outerHeight(child)));
		}
	}
}
