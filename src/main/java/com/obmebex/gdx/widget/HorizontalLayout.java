package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Lines its children up from left to right; each child sits where its gravity names in the inner height.
 */
public class HorizontalLayout extends FrameLayout {

	@Override
	protected float[] measureContent() {
		float width = 0, height = 0;
		for (Entity child : children) {
			width += outerWidth(child);
			height = Math.max(height, outerHeight(child));
		}
		return new float[] { width, height };
	}

	@Override
	protected void placeChildren(float left, float top, float width, float height) {
		float x = left;
		for (Entity child : children) {
			placeInBox(child, x, top, outerWidth(child), height);
			x += outerWidth(child);
		}
	}
}
