package com.obmebex.gdx.text;

/** The fonts the app ships (Fonts), as font configs. */
public class FontInfo extends FontConfig {

	public FontInfo(String name, String path) {
		super(name, path);
	}
}
