/*
 * Lists the three spoken lines the world plays through playVoice, each with its text and a usage
 * note.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
* - 语音 - 
*/
public class VoiceInfo extends JadeVoiceInfo {

	/**
	 * v_1 plays on entry and on each speaker tap, v_wrong after a failed drop, and v_finish once
	 * all right cards are placed.
	 */
	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
            // ----------------------------------------------------------------------
            // ACTION
            // ----------------------------------------------------------------------
            new JadeVoiceInfo("v_1","","下面，我们来巩固一下刚才学的词语。找出合适的字卡，放到下面白色的方框里，拼出“大大小小”。","","放对以后，报一下单字，都拼好以后报“大大小小”"),
            new JadeVoiceInfo("v_wrong","","不对哦，再试试！","",""),
            new JadeVoiceInfo("v_finish","","都拼对了，真是个努力的小朋友！以后也要继续加油哦。","","报完“大大小小”以后说")
        };
	}

}
