package com.obmebex.gdx.text;

/**
 * A font by name and the path of its font file (a .ttf under the assets).
 */
public class FontConfig {

	private final String name;
	private final String path;

	public FontConfig(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
