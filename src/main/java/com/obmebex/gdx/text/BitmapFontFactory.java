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

	public static String combined = prefix + suffix;
	
	private FileHandle fileHandle;
	private TextFontGenerator generator;
	
	public BitmapFontFactory(FileHandle fileHandle, TextFontGenerator generator) {
		this.fileHandle = fileHandle;
		this.generator = generator;
		
		AssetCounter.fontGeneratorCount++;
	}

	public com.badlogic.gdx.graphics.g2d.b generate(FreeTypeFontGenerator.c config) {
		return new SizedBitmapFont(generator.b(config), config.a);
	}

	public FreeTypeFontGenerator.c createConfig(String text, int size, com.badlogic.gdx.graphics.b color) {
		return buildConfig(text, size, color, false);
	}

	@Override
	public void dispose() {
		generator.dispose();

		AssetCounter.fontGeneratorCount--;
	}

	public com.badlogic.gdx.graphics.g2d.b createFont(String text, int size, com.badlogic.gdx.graphics.b color) {
		return generate(createConfig(text, size, color));
	}
	
	public FileHandle getFileHandle() {
		return fileHandle;
	}

	public FreeTypeFontGenerator.c buildConfig(String text, int size, com.badlogic.gdx.graphics.b color, boolean mipmap) {
		FreeTypeFontGenerator.c config = new FreeTypeFontGenerator.c();

		config.t = text;
		config.a = size;
		config.d = color;
		config.w = true;

		if (mipmap) {
			// cache mipmap
			config.x = true;
			config.y = Texture.TextureFilter.MipMap; 
			config.z = Texture.TextureFilter.Linear;
		} else {
			// not cache mipmap
			config.x = false;
			config.y = Texture.TextureFilter.Linear;
			config.z = Texture.TextureFilter.Linear;
		}
		
		return config;
	}
	
	public boolean isFontValid(com.badlogic.gdx.graphics.g2d.b font) {
		return font != null && font.t() != null && font.t().f() != null  
				&& Gdx.gl20.glIsTexture(font.t().f().t());
	}
}
