/*
 * Builds the voice table for the book39 finish game by filling the inherited data array with
 * JadeVoiceInfo entries, each keyed by the id in its first field. Prompt entries carry their
 * spoken text in the third field, and those whose second field is p1[word1]p2 or p1[word2]p2 leave
 * a blank of underscores in that text. The single-character entries instead give an mp3 path under
 * /audio/voice/word/ in the second field and leave the text empty.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		// Assigns the inherited data field once per construction. The fifth field holds a note
		// only on v_1_right, v_1_wrong and v_next_right_1 and is empty everywhere else. The right
		// and wrong feedback lines come in numbered sets: v_next_right_1 to 3 and v_next_wrong_1
		// to 3.
		data = new JadeVoiceInfo[] { 
			// 打开游戏介绍
			new JadeVoiceInfo("v_opening", "", "小蜗牛们在等红绿灯，准备过马路了，", "", ""),
			// 拖拽
			new JadeVoiceInfo("v_1", "p1[word1]p2", "在绿灯亮起来之前，把上面牌子上的____字，拖到小蜗牛的壳上", "", ""),
			new JadeVoiceInfo("v_1_hint", "", "注意哦，要在绿灯亮起来之前完成，这样小蜗牛们才能顺利过马路", "", ""),
			new JadeVoiceInfo("v_1_right", "", "都放对了，超级棒，小蜗牛们都顺利过了马路", "", "全都出发再播这个"),
			new JadeVoiceInfo("v_1_wrong", "", "好可惜，有小蜗牛没能成功过马路，下次继续努力", "", "倒计时结束，还没出发，播这个"),
			new JadeVoiceInfo("v_next_1", "p1[word2]p2", "再来一次，把_______字，放到小蜗牛的背壳上", "", ""),
			new JadeVoiceInfo("v_next_2", "p1[word2]p2", "这次要找到_____字", "", ""),
			new JadeVoiceInfo("v_next_3", "p1[word2]p2", "把____放到他们的背壳上", "", ""),
			new JadeVoiceInfo("v_next_right_1", "", "都选对了，超棒，看，小蜗牛们出发啦！", "", "第二次开始，random一下对错的反馈"),
			new JadeVoiceInfo("v_next_right_2", "", "不错哦，小蜗牛们很感谢你", "", ""),
			new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦，小蜗牛们出发啦！", "", ""),
			new JadeVoiceInfo("v_next_wrong_1", "", "没有出发成功，别灰心，还有下次机会", "", ""),
			new JadeVoiceInfo("v_next_wrong_2", "", "没能成功出发，不要紧的，下次继续努力。", "", ""),
			new JadeVoiceInfo("v_next_wrong_3", "", "时间到了，没能成功过马路", "", ""),
			new JadeVoiceInfo("v_finish", "", "好棒呀，你帮助小蜗牛们过了马路，是不是很有成就感！", "", ""),

			new JadeVoiceInfo("诉", "/audio/voice/word/诉.mp3", "", "", ""),
			new JadeVoiceInfo("现", "/audio/voice/word/现.mp3", "", "", ""),
			new JadeVoiceInfo("路", "/audio/voice/word/路.mp3", "", "", ""),
			new JadeVoiceInfo("告", "/audio/voice/word/告.mp3", "", "", ""),
			new JadeVoiceInfo("色", "/audio/voice/word/色.mp3", "", "", ""),
			new JadeVoiceInfo("猩", "/audio/voice/word/猩.mp3", "", "", ""),
			new JadeVoiceInfo("停", "/audio/voice/word/停.mp3", "", "", ""),
		};
	}
}
