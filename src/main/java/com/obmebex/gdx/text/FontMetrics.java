package com.obmebex.gdx.text;

/**
 * 用于计算{@link com.badlogic.gdx.graphics.g2d.b}的字体参数
 */
public class FontMetrics {
	
	/**
	 * 字体的视觉偏差值
	 */
	public static float computeOffset(com.badlogic.gdx.graphics.g2d.b font) {
		float LineHeight = font.b();
		float Ascent = font.e();

		float descent = 0.0f;

		// find the descent of the font
		com.badlogic.gdx.graphics.g2d.b.b_2[][] fontPages = font.j().s;
		for (com.badlogic.gdx.graphics.g2d.b.b_2[] fontPage : fontPages) {
			if (fontPage != null) {
				for (com.badlogic.gdx.graphics.g2d.b.b_2 data : fontPage) {
					if (data != null && data.e != 0 && data.d != 0)
						descent = Math.max(descent, LineHeight + data.k + data.e
								- Ascent);
				}
			}
		}

		return descent;
	}
}
