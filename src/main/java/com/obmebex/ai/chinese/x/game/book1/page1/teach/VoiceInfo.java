/*
 * Holds the two teach narration lines, v_1 and v_2, which TeachIntroStep plays in that order, with
 * v_2 on a delay.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_1", "", "看，这件衣服好大呀，这是大人的衣服。这里都是卖大人的衣服。",
						"", ""), 
		        new JadeVoiceInfo("v_2", "", "你看，我这样伸开手臂，是不是好像一个“大”字！",
		                "", ""), 
		};
	}
}
