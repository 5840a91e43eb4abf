/*
 * Builds BitmapFonts from one font file through a TextFontGenerator. createFont makes a
 * non-mipmapped FreeType parameter set via buildConfig, and generate runs the generator and wraps
 * the result in a SizedBitmapFont that records the requested size. Creating a factory increments
 * AssetCounter.fontGeneratorCount, and dispose decrements it after disposing the generator, so
 * each factory should be disposed once.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

import app.stats.AssetCounter;

public class BitmapFontFactory implements Disposable {
	public static String prefix = "";
	
	public static String suffix = ""; 

	/**
	 * Evaluated once when the class loads; assigning prefix or suffix later does not change
	 * combined.
	 */
	public static String combined = prefix + suffix;
	
	private FileHandle fileHandle;
	private TextFontGenerator generator;
	
	public BitmapFontFactory(FileHandle fileHandle, TextFontGenerator generator) {
		this.fileHandle = fileHandle;
		this.generator = generator;
		
		AssetCounter.fontGeneratorCount++;
	}

	public com.badlogic.gdx.graphics.g2d.BitmapFont generate(FreeTypeFontGenerator.FreeTypeFontParameter config) {
		return new SizedBitmapFont(generator.generateFont(config), config.size);
	}

	public FreeTypeFontGenerator.FreeTypeFontParameter createConfig(String text, int size, com.badlogic.gdx.graphics.Color color) {
		return buildConfig(text, size, color, false);
	}

	@Override
	public void dispose() {
		generator.dispose();

		AssetCounter.fontGeneratorCount--;
	}

	public com.badlogic.gdx.graphics.g2d.BitmapFont createFont(String text, int size, com.badlogic.gdx.graphics.Color color) {
		return generate(createConfig(text, size, color));
	}
	
	public FileHandle getFileHandle() {
		return fileHandle;
	}

	public FreeTypeFontGenerator.FreeTypeFontParameter buildConfig(String text, int size, com.badlogic.gdx.graphics.Color color, boolean mipmap) {
		FreeTypeFontGenerator.FreeTypeFontParameter config = new FreeTypeFontGenerator.FreeTypeFontParameter();

		config.characters = text;
		config.size = size;
		config.color = color;
		// Glyphs are flipped for a y-down coordinate system.
		config.flip = true;

		// Mipmapped fonts use MipMap filtering when shrunk and Linear when enlarged; otherwise
		// Linear is used both ways and no mipmaps are built.
		if (mipmap) {
			// cache mipmap
			config.genMipMaps = true;
			config.minFilter = Texture.TextureFilter.MipMap; 
			config.magFilter = Texture.TextureFilter.Linear;
		} else {
			// not cache mipmap
			config.genMipMaps = false;
			config.minFilter = Texture.TextureFilter.Linear;
			config.magFilter = Texture.TextureFilter.Linear;
		}
		
		return config;
	}
	
	/**
	 * Besides the null checks, asks GL whether the first region's texture handle still names a
	 * texture, so it must run on the thread that owns the GL context.
	 */
	public boolean isFontValid(com.badlogic.gdx.graphics.g2d.BitmapFont font) {
		return font != null && font.getRegion() != null && font.getRegion().getTexture() != null  
				&& Gdx.gl20.glIsTexture(font.getRegion().getTexture().getTextureObjectHandle());
	}
}
