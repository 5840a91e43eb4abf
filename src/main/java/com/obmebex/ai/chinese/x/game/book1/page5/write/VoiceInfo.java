/*
 * Declares voice v_1, the instruction played when tracing starts and when the speaker is tapped.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	{
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_1", "", "接下来我们来写字吧，跟着泡泡前进的方向，写出“太大”。", "", "写好以后报一下“太大”"),

		};
	}

}
