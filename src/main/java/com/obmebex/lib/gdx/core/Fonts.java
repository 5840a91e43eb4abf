/*
 * Shared font constants: family names, a default size, and FontInfo entries that each pair a
 * family name with a bundled TTF path.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.text.FontInfo;

public class Fonts {

	public static final String fontArial = "Arial";
	public static final String fontVerdana = "Verdana";
	public static final String fontTimesNewRoman = "Time New Roman";
	public static final String fontCursive = "Cursive";

	public static final int defaultFontSize = 32;

	/**
	 * Every FontInfo here passes fontArial as its name, whatever file it loads; only the path
	 * tells them apart.
	 */
	public static final FontInfo centuryGothicFont = new FontInfo(fontArial,
			"shared/font/century_gothic.ttf");

	public static final FontInfo sourceSansProFont = new FontInfo(fontArial,
			"shared/font/source_sans_pro_regular.ttf");

	public static final FontInfo arialFont = new FontInfo(fontArial,
			"shared/font/arial.ttf");

	public static final FontInfo sourceHanSansFont = new FontInfo(fontArial,
			"shared/font/source_han_sans_regular.ttf");

	/**
	 * defaultFont and chineseFont are aliases holding the same instances, not new fonts.
	 */
	public static final FontInfo defaultFont = centuryGothicFont;

	public static final FontInfo chineseFont = sourceHanSansFont;
}
