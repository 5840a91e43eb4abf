/*
 * Lists the voice lines for the dish-washing game: opening and instruction prompts, first-round
 * right and wrong replies, three praise and three retry lines for later rounds, and separate
 * finish lines for success and failure.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {{
		// The note on v_next_right_1 says feedback is picked at random from the second round on.
		// The five word clips match the characters of the question images in AssetInfo.
		data = new JadeVoiceInfo[]{
			new JadeVoiceInfo("v_opening", "", "今天我们玩了过家家，才知道妈妈的辛苦，让我们来帮助她一起洗餐具吧。", "", ""),
			new JadeVoiceInfo("v_1", "", "根据餐具上的字，在左边找到合适的洗洁精，拖到餐具上，把它们洗干净吧。", "", ""),
			new JadeVoiceInfo("v_1_right", "", "耶，洗干净了，超棒哦", "", ""),
			new JadeVoiceInfo("v_1_wrong", "", "不对哦，不是这种洗洁精，再试试", "", ""),
			new JadeVoiceInfo("v_next", "", "加快速度，把这些餐具都洗干净。", "", ""),
			new JadeVoiceInfo("v_next_right_1", "", "洗好了，超棒的", "", "第二次开始，random一下对错的反馈"),
			new JadeVoiceInfo("v_next_right_2", "", "不错哦，洗的真干净", "", ""),
			new JadeVoiceInfo("v_next_right_3", "", "很厉害哦，真能干", "", ""),
			new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，换一个洗洁精再试试", "", ""),
			new JadeVoiceInfo("v_next_wrong_2", "", "不是这个，再试试看", "", ""),
			new JadeVoiceInfo("v_next_wrong_3", "", "选错了，再仔细看一看", "", ""),
			new JadeVoiceInfo("v_finish", "", "很不错哦，你洗掉了很多脏的餐具，真是个家务小能手", "", ""),
			new JadeVoiceInfo("v_finish_fail", "", "别气馁，下次争取洗掉更多餐具吧", "", ""),
			new JadeVoiceInfo("洗", "/audio/voice/word/洗.mp3", "", "", ""),
			new JadeVoiceInfo("过", "/audio/voice/word/过.mp3", "", "", ""),
			new JadeVoiceInfo("好", "/audio/voice/word/好.mp3", "", "", ""),
			new JadeVoiceInfo("宝", "/audio/voice/word/宝.mp3", "", "", ""),
			new JadeVoiceInfo("当", "/audio/voice/word/当.mp3", "", "", ""),
		};
	}
}
