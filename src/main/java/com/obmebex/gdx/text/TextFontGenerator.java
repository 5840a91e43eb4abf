/*
 * Makes FreeType generation produce DistanceFieldFont instances by overriding the generator's
 * font-creation hook.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * 扩充FreeTypeFontGenerator功能，使生成的字体为BitmapFont
 */
public class TextFontGenerator extends FreeTypeFontGenerator {

	public TextFontGenerator(FileHandle fontFile) {
		super(fontFile);
	}

	/**
	 * The font is built from the generated data and page regions; BitmapFontFactory.generate then
	 * wraps it in a SizedBitmapFont that shares them.
	 */
	@Override
	protected com.badlogic.gdx.graphics.g2d.BitmapFont newBitmapFont(com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData data, Array<TextureRegion> pageRefs, boolean cache) {
		return new com.badlogic.gdx.graphics.g2d.DistanceFieldFont(data, pageRefs, cache);
	}
}
