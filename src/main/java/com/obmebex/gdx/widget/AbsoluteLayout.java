package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Places each child at the offset from its inner top-left corner that the child's layout params
 * "layout_x" and "layout_y" give (0 where unset), as Android's AbsoluteLayout does.
 */
public class AbsoluteLayout extends FrameLayout {

	public AbsoluteLayout() {
	}

	public AbsoluteLayout(float width, float height) {
		setLayoutWidth((int) width);
		setLayoutHeight((int) height);
	}

	@Override
	protected float[] measureContent() {
		float width = 0, height = 0;
		for (Entity child : children) {
			width = Math.max(width, offset(child, "layout_x") + child.getWidth());
			height = Math.max(height, offset(child, "layout_y") + child.getHeight());
		}
		return new float[] { width, height };
	}

	@Override
	protected void placeChildren(float left, float top, float width, float height) {
		for (Entity child : children) {
			child.setPosition(left + offset(child, "layout_x"), top + offset(child, "layout_y"));
		}
	}

	private static float offset(Entity child, String key) {
		return child.<Number>getLayoutParamOr(key, 0).floatValue();
	}
}
