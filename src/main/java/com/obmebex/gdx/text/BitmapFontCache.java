/*
 * Caches generated BitmapFonts by text, size and color, so each combination goes through the
 * factory once. On a miss, getOrGenerate creates the font, increments the asset counter, logs
 * timing when asset logging is on, and stores the font. dispose disposes every cached font and
 * decrements the counter to match. sortedCharacters turns text into a canonical character set.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import app.config.GameConfig;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.gdx.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import app.chars.CharUtils;
import app.stats.AssetCounter;

/**
 * 缓存BitmapFont的类，防止重复创建
 */
public class BitmapFontCache implements Disposable {

	private Map<String, com.badlogic.gdx.graphics.g2d.BitmapFont> cache;
	private BitmapFontFactory factory;

	@Deprecated
	public BitmapFontCache(BitmapFontFactory factory) {
		cache = new HashMap<String, com.badlogic.gdx.graphics.g2d.BitmapFont>();
		this.factory = factory;
	}

	public com.badlogic.gdx.graphics.g2d.BitmapFont getOrGenerate(String text, int size, com.badlogic.gdx.graphics.Color color) {
		if (StringUtils.isEmpty(text)) {
			text = "";
		}

		// The key joins the parts with "-" and uses Color's string form; e.g. text "AB", size 24
		// and white give "AB-24-ffffffff".
		String key = buildKey(text, size, color);
		com.badlogic.gdx.graphics.g2d.BitmapFont font = cache.get(key);
		if (font == null) {

			// The profiler starts only when logging, so the elapsed time covers just the font
			// creation.
			if(GameConfig.logAssets) FrameProfiler.start();
			
			font = factory.createFont(text, size, color);

			AssetCounter.bitmapFontCount++;

			if (GameConfig.logAssets) 
				Gdx.app.log("ASSET", "generate bitmap font, path:" + factory.getFileHandle().path() 
						+ ", characters:" + text + ", size:" + size + ", color:" + color + ", duration:" + FrameProfiler.elapsed());
		
			cache.put(key, font);
		}
		return font;
	}
	
	public BitmapFontFactory getFactory() {
		return factory;
	}

	@Override
	public void dispose() {
		for (com.badlogic.gdx.graphics.g2d.BitmapFont font : cache.values()) {
			font.dispose();
			AssetCounter.bitmapFontCount--;
		}
	}
	
	private String buildKey(String text, int size, com.badlogic.gdx.graphics.Color color) {
		return text + "-" + size + "-" + color;
	}

	/**
	 * Returns BitmapFontFactory.combined when every char passes CharUtils.isPresetChar, which
	 * includes empty text. Otherwise it returns the distinct chars in ascending order, e.g.
	 * "cabca" gives "abc".
	 */
	public String sortedCharacters(String text) {
		char[] chars = text.toCharArray();
		
		boolean isStandard = true;
		for (char ch : chars) {
			isStandard &= CharUtils.isPresetChar(ch);
		}
		
		if (isStandard) {
			return BitmapFontFactory.combined;
		} else {
			SortedSet<Character> sortedSet = new TreeSet<Character>();
			for (char ch : chars) {
				sortedSet.add(ch);
			}

			StringBuilder sb = new StringBuilder();
			for (char ch : sortedSet) {
				sb.append(ch);
			}

			return sb.toString();
		}
	}
}
