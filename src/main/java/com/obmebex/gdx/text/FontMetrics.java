/*
 * Scans every non-empty glyph of a BitmapFont to find how far glyphs reach past the
 * ascent-adjusted line height.
 */
package com.obmebex.gdx.text;

/**
 * 用于计算{@link com.badlogic.gdx.graphics.g2d.b}的字体参数
 */
public class FontMetrics {
	
	/**
	 * 字体的视觉偏差值
	 */
	public static float computeOffset(com.badlogic.gdx.graphics.g2d.BitmapFont font) {
		float LineHeight = font.getLineHeight();
		float Ascent = font.getAscent();

		float descent = 0.0f;

		// find the descent of the font
		com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph[][] fontPages = font.getData().glyphs;
		for (com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph[] fontPage : fontPages) {
			if (fontPage != null) {
				for (com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph data : fontPage) {
					// Glyphs with zero width or height are skipped, and starting from 0 keeps the
					// result non-negative; e.g. line height 40, ascent 30, yoffset -5 and height
					// 10 give 15.
					if (data != null && data.height != 0 && data.width != 0)
						descent = Math.max(descent, LineHeight + data.yoffset + data.height
								- Ascent);
				}
			}
		}

		return descent;
	}
}
