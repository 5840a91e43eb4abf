package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Stacks its children from the top down, the spacing between each two; across, each child sits where its
 * gravity names in the inner width.
 */
public class VerticalLayout extends FrameLayout {

	private float spacing;

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		layoutDirty = true;
	}

	@Override
	protected float[] measureContent() {
		float width = 0, height = 0;
		for (Entity child : children) {
			width = Math.max(width, outerWidth(child));
			height += outerHeight(child);
		}
		if (children.size() > 1) {
			height += spacing * (children.size() - 1);
		}
		return new float[] { width, height };
	}

	@Override
	protected void placeChildren(float left, float top, float width, float height) {
		float y = top;
		for (Entity child : children) {
			placeInBox(child, left, y, width, outerHeight(child));
			y += outerHeight(child) + spacing;
		}
	}
}
