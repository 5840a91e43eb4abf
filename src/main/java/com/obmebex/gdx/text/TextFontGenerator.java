package com.obmebex.gdx.text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.u;
import com.badlogic.gdx.utils.Array;

/**
 * 扩充FreeTypeFontGenerator功能，使生成的字体为BitmapFont
 */
public class TextFontGenerator extends FreeTypeFontGenerator {

	public TextFontGenerator(FileHandle fontFile) {
		super(fontFile);
	}

	@Override
	protected com.badlogic.gdx.graphics.g2d.b a(com.badlogic.gdx.graphics.g2d.b.a data, Array<u> pageRefs, boolean cache) {
		return new com.badlogic.gdx.graphics.g2d.g_2(data, pageRefs, cache);
	}
}
