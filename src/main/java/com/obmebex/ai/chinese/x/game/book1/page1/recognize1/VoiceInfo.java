/*
 * Voice table for the recognize1 page. The world plays v_1 as the prompt and on speaker taps,
 * v_wrong on a wrong tap, and v_right after the clothes are arranged.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo(
						"v_1", 								// key
						"",						// asset path
						"哇，这里有好多衣服，快来发挥你的观察力，把里面最大的那件找出来吧。",							// description
						"",
						""),
				new JadeVoiceInfo(
						"v_wrong",      // key
						"",             // asset path
						"这件衣服不是最大的，再找找看",                            // description
						"",
						""),
				new JadeVoiceInfo(
						"v_right",      // key
						"",             // asset path
						"真棒，你找到了最大的那件衣服",                            // description
						"",
						""),
		};
	}
}
