package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;

import app.widget.Align;

/**
 * A container that lays its children out as Android's FrameLayout does: each child sits at the side or
 * centre of the inner box (the frame less the padding) that its gravity names, moved in by its margins.
 * The frame is the layout width and height where set, else it wraps the children and the padding, but is
 * never less than a width or height set on it.
 * x, y is the top-left corner (y grows downward). The other layouts place their children in their own way.
 * A layout not inside another lays itself out again on update when it or a layout inside it changed.
 */
public class FrameLayout extends ContainerEntity {

	protected float paddingLeft, paddingTop, paddingRight, paddingBottom;

	public void setPadding(float padding) {
		paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
		layoutDirty = true;
	}

	public void setPaddingTop(float padding) {
		paddingTop = padding;
		layoutDirty = true;
	}

	/** Measures this layout and the layouts inside it, then places every child. */
	public void layout() {
		measure();
		place();
	}

	/** Has this layout laid out again on the next update. */
	public void invalidate() {
		layoutDirty = true;
	}

	/** Sets this layout's size: the layouts inside it are measured first. */
	protected void measure() {
		for (Entity child : children) {
			if (child instanceof FrameLayout) {
				((FrameLayout) child).measure();
			}
		}
		float[] content = measureContent();
		super.setWidth(layoutWidth >= 0 ? layoutWidth : Math.max(getWidth(), content[0] + paddingLeft + paddingRight));
		super.setHeight(layoutHeight >= 0 ? layoutHeight : Math.max(getHeight(), content[1] + paddingTop + paddingBottom));
	}

	/** Places the children in the inner box, then the children of the layouts inside it. */
	protected void place() {
		placeChildren(getX() + paddingLeft, getY() + paddingTop, getWidth() - paddingLeft - paddingRight,
				getHeight() - paddingTop - paddingBottom);
		layoutDirty = false;
		for (Entity child : children) {
			if (child instanceof FrameLayout) {
				((FrameLayout) child).place();
			}
		}
	}

	/** Width and height the children take, without the padding: here the largest child with its margins. */
	protected float[] measureContent() {
		float width = 0, height = 0;
		for (Entity child : children) {
			width = Math.max(width, outerWidth(child));
			height = Math.max(height, outerHeight(child));
		}
		return new float[] { width, height };
	}

	protected void placeChildren(float left, float top, float width, float height) {
		for (Entity child : children) {
			placeInBox(child, left, top, width, height);
		}
	}

	/** Puts the child in the box at the side or centre its gravity names, inside its margins. */
	protected static void placeInBox(Entity child, float left, float top, float width, float height) {
		float x = left + child.getMarginLeft();
		float spareX = width - outerWidth(child);
		switch (Align.getHorizontal(child.getLayoutGravity())) {
		case CENTER_HORIZONTAL:
			x += spareX / 2;
			break;
		case RIGHT:
			x += spareX;
			break;
		default:
		}
		float y = top + child.getMarginTop();
		float spareY = height - outerHeight(child);
		switch (Align.getVertical(child.getLayoutGravity())) {
		case CENTER_VERTICAL:
			y += spareY / 2;
			break;
		case BOTTOM:
			y += spareY;
			break;
		default:
		}
		child.setPosition(x, y);
	}

	protected static float outerWidth(Entity child) {
		return child.getMarginLeft() + child.getWidth() + child.getMarginRight();
	}

	protected static float outerHeight(Entity child) {
		return child.getMarginTop() + child.getHeight() + child.getMarginBottom();
	}

	/** Whether this layout or a layout inside it changed since it was last laid out. */
	private boolean needsLayout() {
		if (layoutDirty) {
			return true;
		}
		for (Entity child : children) {
			if (child instanceof FrameLayout && ((FrameLayout) child).needsLayout()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void update(float dt) {
		if (!(getParent() instanceof FrameLayout) && needsLayout()) {
			layout();
		}
		super.update(dt);
	}

	@Override
	public void prepareLayers() {
		childrenChanged = true;
	}

	@Override
	public void releaseOwnLayers() {
		clearLayers();
	}
}
