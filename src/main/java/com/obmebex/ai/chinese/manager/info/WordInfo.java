package com.obmebex.ai.chinese.manager.info;

/**
 * 汉字拆分信息: a character and the parts it splits into.
 */
public class WordInfo {

	private String word;
	private String[] parts;

	public String getWord() {
		return word;
	}

	public String[] getParts() {
		return parts;
	}
}
