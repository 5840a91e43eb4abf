package com.obmebex.ai.chinese.manager.info;

/**
 * 说话人信息: how the speaker of a pane moves while the narration plays; an empty modifier
 * means it stays put.
 */
public class SpeakerInfo {

	private String modifier;

	public String getModifier() {
		return modifier;
	}
}
