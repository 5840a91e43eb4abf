package com.obmebex.gdx.text;

/** How a text is drawn: its font style. */
public class TextStyle {

	public final FontStyle fontStyle;

	public TextStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}
}
