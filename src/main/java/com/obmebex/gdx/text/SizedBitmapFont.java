/*
 * BitmapFont that shares another font's data and regions and remembers the size it was generated
 * at; dispose releases this font and then the wrapped one.
 */
package com.obmebex.gdx.text;

public class SizedBitmapFont extends com.badlogic.gdx.graphics.g2d.BitmapFont {

	private int size;
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;
	
	public SizedBitmapFont(com.badlogic.gdx.graphics.g2d.BitmapFont font, int size) {
		super(font.getData(), font.getRegions(), font.usesIntegerPositions());
		this.font = font;
		this.size = size;
	}
	
	public int getSize() {
		return size;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		font.dispose();
	}

}
