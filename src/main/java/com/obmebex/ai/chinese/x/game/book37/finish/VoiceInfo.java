/*
 * Lists the voice clips the world plays by id, each entry holding a path or template, the spoken
 * text and a note. Entries whose second field holds a [word] slot are the prompts that askWord
 * joins with a word clip. The six single-character ids match FIRST_WORDS, so each target word has
 * its own clip, used both in prompts and for the read-back after a correct tap.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		this.data = new JadeVoiceInfo[]{
			new JadeVoiceInfo("v_opening", "", "听我的指示来敲碎冰块吧", "", ""),
			new JadeVoiceInfo("v_1", "p1[word]p2", "先来敲碎写着_____字的冰块", "", ""),
			new JadeVoiceInfo("v_1_right", "", "找对了，继续加油", "", ""),
			new JadeVoiceInfo("v_1_wrong", "", "不对哦，下次继续努力。", "", ""),
			new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，敲碎写着_____字的冰块", "", "random一下"),
			new JadeVoiceInfo("v_next_2", "p1[word]p2", "敲碎写着_____字的冰块", "", ""),
			new JadeVoiceInfo("v_next_3", "p1[word]p2", "把写着_____字的冰块敲碎", "", ""),
			new JadeVoiceInfo("v_finish", "", "好棒呀，你敲碎了好多冰块，是不是玩得很开心呀", "", ""),
			new JadeVoiceInfo("v_finish_fail", "", "没关系的，下次继续努力。", "", ""),
			new JadeVoiceInfo("林", "/audio/voice/word/林.mp3", "", "", ""),
			new JadeVoiceInfo("要", "/audio/voice/word/要.mp3", "", "", ""),
			new JadeVoiceInfo("冰", "/audio/voice/word/冰.mp3", "", "", ""),
			new JadeVoiceInfo("猴", "/audio/voice/word/猴.mp3", "", "", ""),
			new JadeVoiceInfo("躲", "/audio/voice/word/躲.mp3", "", "", ""),
			new JadeVoiceInfo("香", "/audio/voice/word/香.mp3", "", "", "")
		};
	}

}
