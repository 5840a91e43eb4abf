package com.obmebex.gdx.text;

/**
 * A text entity as a game's asset list describes it (JSON): its text, size, colour (RGBA8888) and font file name.
 */
public class TextAttributes {

	public String text;
	public int size;
	public int color;
	public String font;
}
