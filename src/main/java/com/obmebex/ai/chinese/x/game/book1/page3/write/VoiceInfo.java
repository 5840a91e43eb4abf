/*
 * Spoken lines for the write page: v_1, the instruction the speaker replays, and v_finish, played
 * after the scene text in the finish stage.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		data = new JadeVoiceInfo[] {

				new JadeVoiceInfo("v_1", "",
						"用抽屉里的笔画碎片，放到衣服上对应的影子里，拼出“一大一小”。"

				,""

				,"拼对一个字以后，报一下单字语音，都拼对以后，报一下“一大一小”"

				),
				new JadeVoiceInfo("v_finish", "",
						"拼好了，很漂亮！"

				, ""

				, ""

				),

		};
	}

}
