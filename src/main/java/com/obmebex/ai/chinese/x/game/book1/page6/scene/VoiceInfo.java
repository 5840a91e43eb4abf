/*
 * Lists the page-six voice lines: opening and finishing have only text and an empty audio path,
 * while each word and the two-word phrase map to an audio file.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
				// 开场白
				new JadeVoiceInfo("v_opening", "", "我又试了一件衣服，这件T恤也太小了，连我的小肚子都遮不住。", "", ""),
				// 结束
				new JadeVoiceInfo("v_finish", "", "啊，我们的“太小”被风吹走了。", "", ""),

				new JadeVoiceInfo("太", "/audio/voice/word/太.mp3", "太", "", ""),
				new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "小", "", ""),
				new JadeVoiceInfo("太小", "/audio/voice/sentence/太小.mp3", "太小", "", ""),
		};
	}
}
