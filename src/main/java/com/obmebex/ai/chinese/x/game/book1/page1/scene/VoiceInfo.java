/*
 * Registers the single page-one voice entry, keyed by the character 大, with its audio path.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("大", "/audio/voice/word/大.mp3","大", "", ""), 
		};
	}
}
