/*
 * Defines the single voice "v_1" that the world plays with playVoice("v_1"), along with its spoken
 * text.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_1", "", "我们再来认一认“小”字吧，把气球带来的“小”字，放到下面木板上的影子里。", "",
						"放对了，报一下“小”")
		};
	}
}
