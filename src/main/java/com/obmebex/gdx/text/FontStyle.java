package com.obmebex.gdx.text;

import com.badlogic.gdx.graphics.Color;

/** A font size and colour. */
public class FontStyle {

	public final int size;
	public final Color color;

	public FontStyle(int size, Color color) {
		this.size = size;
		this.color = color;
	}
}
