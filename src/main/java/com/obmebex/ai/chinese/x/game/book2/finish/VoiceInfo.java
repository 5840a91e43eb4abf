/*
 * Fills the voice table for this finish game with keyed entries. The opening, round prompts, hints
 * and praise lines carry their text in the third field. Their second field is either a template
 * such as p1[arg1]p2 or a bracketed key reference such as [v_1_hint].
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		// The round 2 and 3 hints reuse v_1_hint by reference instead of their own template. Each
		// word entry is keyed by the character itself and maps to /audio/voice/word/ followed by
		// that character and .mp3.
		this.data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_opening", "", "水管坏了，我们来把它修好吧。", "", ""),
				new JadeVoiceInfo("v_1", "p1[arg1]p2", "点一点墙上写着______字的小石块，把它们打破，就可以换掉里面坏了的水管了，加油吧！", "", ""),
				new JadeVoiceInfo("v_1_hint", "p1[arg1]p2", "点中写着______字的小石块", "", ""),
				new JadeVoiceInfo("v_1_finish", "", "都找出来了，这一段水管修好了，你真棒！", "", ""),
				new JadeVoiceInfo("v_2", "p1[arg1]p2", "再来一次，打破写着______字的小石块，来更换水管。", "", ""),
				new JadeVoiceInfo("v_2_hint", "[v_1_hint]", "点中写着______字的小石块", "", ""),
				new JadeVoiceInfo("v_2_finish", "", "不错哦，要再接再厉！", "", ""),
				new JadeVoiceInfo("v_3", "p1[arg1]p2", "接下来，打破写着______字的小石块，来修好最后一段水管。", "", ""),
				new JadeVoiceInfo("v_3_hint", "[v_1_hint]", "点中写着______字的小石块", "", ""),
				new JadeVoiceInfo("v_finish", "", "看！水管都修好了，很厉害哦！你真是个能干的小朋友。", "", ""),
				
				new JadeVoiceInfo("我", "/audio/voice/word/我.mp3", "", "", ""),
				new JadeVoiceInfo("爸", "/audio/voice/word/爸.mp3", "", "", ""),
				new JadeVoiceInfo("妈", "/audio/voice/word/妈.mp3", "", "", ""),
				new JadeVoiceInfo("二", "/audio/voice/word/二.mp3", "", "", ""),
				new JadeVoiceInfo("三", "/audio/voice/word/三.mp3", "", "", ""),
				new JadeVoiceInfo("和", "/audio/voice/word/和.mp3", "", "", ""),
		};
	}
}
