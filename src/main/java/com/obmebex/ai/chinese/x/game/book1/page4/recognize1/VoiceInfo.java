/*
 * Registers three voice lines by id. v_1 is the instruction played at the intro and from the
 * speaker, v_wrong follows a wrong drop, and v_finish plays once every card is matched.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();

		this.data = new JadeVoiceInfo[] { 
				new JadeVoiceInfo("v_1", "",  
                    "我们来学词语吧，把小蜘蛛带来的字，放进下面的影子里，拼出“大大小小”",
                    "",
                    "放对以后，报一下单字，都拼好以后报“大大小小”"
                ),
				new JadeVoiceInfo("v_wrong", "", "不对哦，再看一看", "", ""),
                new JadeVoiceInfo("v_finish", "", "都拼对了，你很棒哦", "","报完“大大小小”以后说")};
	}
}
