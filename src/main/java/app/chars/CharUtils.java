package app.chars;

import com.obmebex.gdx.text.BitmapFontFactory;

public final class CharUtils {

	private CharUtils() {
	}

	/** Whether the character is in the preset character set every generated font carries (BitmapFontFactory.combined). */
	public static boolean isPresetChar(char ch) {
		return BitmapFontFactory.combined.indexOf(ch) >= 0;
	}
}
