package com.obmebex.gdx.text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A font for text that changes at run time: it shares the data of a font generated incrementally
 * (FreeTypeFontParameter.incremental), and each text set on it has its missing glyphs generated.
 */
public class RichTextFont extends BitmapFont {

	public RichTextFont(BitmapFont incrementalFont) {
		super(incrementalFont.getData(), incrementalFont.getRegions(), incrementalFont.usesIntegerPositions());
	}

	public void setText(String text) {
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			getData().getGlyph(text.charAt(i));
		}
	}
}
