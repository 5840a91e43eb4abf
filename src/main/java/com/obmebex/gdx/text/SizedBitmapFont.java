package com.obmebex.gdx.text;

public class SizedBitmapFont extends com.badlogic.gdx.graphics.g2d.b {

	private int size;
	private com.badlogic.gdx.graphics.g2d.b font;
	
	public SizedBitmapFont(com.badlogic.gdx.graphics.g2d.b font, int size) {
		super(font.j(), font.w(), font.P());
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
