package com.obmebex.ai.chinese.manager.info;

/**
 * 音频信息: a sound of a book, named by the tags it carries.
 */
public class SoundInfo {

	private String name;

	public String getName() {
		return name;
	}
}
