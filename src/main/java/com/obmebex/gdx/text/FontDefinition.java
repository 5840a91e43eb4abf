package com.obmebex.gdx.text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A dynamic font as its definition file (JSON) gives it: the true type font to generate from
 * ("font", a path the asset manager loads as a BitmapFontFactory), the characters to generate,
 * the size, the colour (style, RRGGBBAA, white when absent) and whether mipmaps are cached
 * (effect, "mipmap").
 */
public class FontDefinition {

	public final String fontPath;
	public final String characters;
	public final int size;
	public final Color style;
	public final boolean effect;

	public FontDefinition(FileHandle file) {
		JsonValue json = new JsonReader().parse(file);
		fontPath = json.getString("font");
		characters = json.getString("characters", "") + BitmapFontFactory.combined;
		size = json.getInt("size");
		style = Color.valueOf(json.getString("color", "ffffffff"));
		effect = json.getBoolean("mipmap", false);
	}
}
