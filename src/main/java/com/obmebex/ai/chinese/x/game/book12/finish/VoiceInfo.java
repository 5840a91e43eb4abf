/*
 * Lists the voice lines for this game: keyed prompts and praise with their Chinese text, plus one
 * clip for each target character under /audio/voice/word/. FinishSpriteListener plays v_1_right,
 * v_next_right_1 to 3 and v_finish by key.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {{
		// Prompts whose second field is p1[word]p2 have a blank in their text where a character
		// goes, while the clips for 来, 回, 走, 玩 and 会 hold their path in that same field. The last
		// field notes that v_next_right praise is spoken after the floor is built, and that after
		// v_next_last the game goes straight to finish.
		data = new JadeVoiceInfo[]{
			new JadeVoiceInfo("v_opening", "", "我们来盖房子吧", "", ""),
			new JadeVoiceInfo("v_1", "p1[word]p2", "看一看房子旁边竖着的牌子，找到写着______字的房子", "", ""),
			new JadeVoiceInfo("v_1_right", "", "找对了，超棒！", "", ""),
			new JadeVoiceInfo("v_1_wrong", "", "不对哦，再试一试", "", ""),
			new JadeVoiceInfo("v_2", "", "现在点一点吊车吊起来的房子，加盖一层吧", "", ""),
			new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，找到写着______字的房子", "", ""),
			new JadeVoiceInfo("v_next_2", "p1[word]p2", "把写着____字的房子盖起来", "", ""),
			new JadeVoiceInfo("v_next_3", "p1[word]p2", "这一层我们要用写着_____字的房子", "", ""),
			new JadeVoiceInfo("v_next_right_1", "", "超厉害，房子盖得又快又好", "", "right要在盖好了以后说"),
			new JadeVoiceInfo("v_next_right_2", "", "不错哦，你真是能干", "", ""),
			new JadeVoiceInfo("v_next_right_3", "", "又盖好了一层，真棒", "", ""),
			new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", ""),
			new JadeVoiceInfo("v_next_wrong_2", "", "不是这个房子，再试试", "", ""),
			new JadeVoiceInfo("v_next_wrong_3", "", "选错了，再试一次吧", "", ""),
			new JadeVoiceInfo("v_next_last", "p1[word]p2", "最后，找到写着____字的房顶吧", "", "最后一次，盖好直接报finish"),
			new JadeVoiceInfo("v_finish", "", "超棒的，高层大楼完工了，你真是个能干的小建筑师！", "", ""),
			new JadeVoiceInfo("来", "/audio/voice/word/来.mp3", "", "", ""),
			new JadeVoiceInfo("回", "/audio/voice/word/回.mp3", "", "", ""),
			new JadeVoiceInfo("走", "/audio/voice/word/走.mp3", "", "", ""),
			new JadeVoiceInfo("玩", "/audio/voice/word/玩.mp3", "", "", ""),
			new JadeVoiceInfo("会", "/audio/voice/word/会.mp3", "", "", ""),
		};
	}
}
