/*
 * Builds the voice table for the book41 finish game as one array of JadeVoiceInfo entries, each
 * keyed by its first field. Entries keyed v_ hold a spoken line in the third field. Where the
 * second field is p1[word]p2 or p1[number]p2, that line has a run of underscores marking where a
 * word or a count goes. Entries keyed by a single character, or by a number from 1 to 20, hold an
 * audio path in the second field instead.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * The class extends JadeVoiceInfo and also fills its inherited data array with JadeVoiceInfo
 * objects, so the container and its entries share one type.
 */
public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		// This assignment comes after super(), so it replaces anything the parent constructor put
		// in data. The 45 entries run in this order: the opening line, the first-round prompt with
		// its right and wrong replies, six later-round prompts, three right and three wrong later
		// replies, three finish lines, six character clips, then the number clips. For the keys 2
		// and 漂, the file name does not match the key, so paths cannot be derived from keys.
		data = new JadeVoiceInfo[] {

				new JadeVoiceInfo("v_opening", "", "我们一起来做豆浆吧", "", ""),

				new JadeVoiceInfo("v_1", "p1[word]p2", "把所有写着______字的豆子，放进豆浆机里", "", "豆子放对了报一下字的语音"),
				new JadeVoiceInfo("v_1_right", "", "真不错，小怪物喝了香甜的豆浆，很开心", "", ""),
				new JadeVoiceInfo("v_1_wrong", "", "好可惜，放进去的豆子不对，做出来的豆浆好难喝啊", "", ""),
				
				new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，找出所有写着_____字的豆子，把他们放进机器里", "", ""),
				new JadeVoiceInfo("v_next_2", "p1[word]p2", "这次要把所有写着______字的豆子，放进豆浆机里", "", ""),
				new JadeVoiceInfo("v_next_3", "p1[word]p2", "找到所有的_____字，把豆子放进来", "", ""),
				new JadeVoiceInfo("v_next_4", "p1[word]p2", "把所有____字的豆子放进机器里", "", ""),
				new JadeVoiceInfo("v_next_5", "p1[word]p2", "这次要做出_____字口味的豆浆", "", ""),
				new JadeVoiceInfo("v_next_6", "p1[word]p2", "小怪物想喝_____字味道的饮料", "", ""),

				new JadeVoiceInfo("v_next_right_1", "", "超棒的，小怪物又喝了一杯好喝的豆浆", "", "第二次开始，random一下对错的反馈"),
				new JadeVoiceInfo("v_next_right_2", "", "不错哦，再接再厉", "", ""),
				new JadeVoiceInfo("v_next_right_3", "", "又做好了一杯，你很厉害哦", "", ""),
				new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，小怪物觉得太难喝了", "", ""),
				new JadeVoiceInfo("v_next_wrong_2", "", "豆子放错了，下次继续努力吧", "", ""),
				new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，饮料太难喝了。下次要加油哦。", "", ""),

				new JadeVoiceInfo("v_finish", "p1[number]p2", "好棒呀，你做出了______杯好喝的豆浆，小怪物喝的超满足哦！", "", ""),
				new JadeVoiceInfo("v_finish_fail", "", "好可惜，没有做出好喝的豆浆", "", "如果是0"),
				new JadeVoiceInfo("v_finish_more", "", "好棒呀，你做出了好多杯好喝的豆浆", "", ""),

				new JadeVoiceInfo("浇", "/audio/voice/word/浇.mp3", "", "", ""),
				new JadeVoiceInfo("几", "/audio/voice/word/几.mp3", "", "", ""),
				new JadeVoiceInfo("芽", "/audio/voice/word/芽.mp3", "", "", ""),
				new JadeVoiceInfo("豆", "/audio/voice/word/豆.mp3", "", "", ""),
				new JadeVoiceInfo("埋", "/audio/voice/word/埋.mp3", "", "", ""),
				new JadeVoiceInfo("漂", "/audio/voice/word/漂_piao4.mp3", "", "", ""),
				new JadeVoiceInfo("1", "/audio/voice/number/1.mp3", "", "", ""),
				new JadeVoiceInfo("2", "/audio/voice/number/两.mp3", "", "", ""),
				new JadeVoiceInfo("3", "/audio/voice/number/3.mp3", "", "", ""),
				new JadeVoiceInfo("4", "/audio/voice/number/4.mp3", "", "", ""),
				new JadeVoiceInfo("5", "/audio/voice/number/5.mp3", "", "", ""),
				new JadeVoiceInfo("6", "/audio/voice/number/6.mp3", "", "", ""),
				new JadeVoiceInfo("7", "/audio/voice/number/7.mp3", "", "", ""),
				new JadeVoiceInfo("8", "/audio/voice/number/8.mp3", "", "", ""),
				new JadeVoiceInfo("9", "/audio/voice/number/9.mp3", "", "", ""),
				new JadeVoiceInfo("10", "/audio/voice/number/10.mp3", "", "", ""),
				new JadeVoiceInfo("11", "/audio/voice/number/11.mp3", "", "", ""),
				new JadeVoiceInfo("12", "/audio/voice/number/12.mp3", "", "", ""),
				new JadeVoiceInfo("13", "/audio/voice/number/13.mp3", "", "", ""),
				new JadeVoiceInfo("14", "/audio/voice/number/14.mp3", "", "", ""),
				new JadeVoiceInfo("15", "/audio/voice/number/15.mp3", "", "", ""),
				new JadeVoiceInfo("16", "/audio/voice/number/16.mp3", "", "", ""),
				new JadeVoiceInfo("17", "/audio/voice/number/17.mp3", "", "", ""),
				new JadeVoiceInfo("18", "/audio/voice/number/18.mp3", "", "", ""),
				new JadeVoiceInfo("19", "/audio/voice/number/19.mp3", "", "", ""),
				new JadeVoiceInfo("20", "/audio/voice/number/20.mp3", "", "", ""),
		};
	}
}
