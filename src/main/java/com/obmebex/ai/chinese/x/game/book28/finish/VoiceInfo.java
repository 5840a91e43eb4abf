/*
 * Lists the spoken lines for the book28 finish game: the constructor fills the inherited data
 * array with JadeVoiceInfo rows of key, audio path, Chinese text, an empty field and an optional
 * note.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {

		// The twelve prompt and feedback rows give text but no path. The eleven word rows, each
		// keyed by a single character, give a path under /audio/voice/word and no text. v_1_right
		// and v_1_wrong each stand alone, beside three v_next_right and three v_next_wrong
		// variants.
		data = new JadeVoiceInfo[] {

				new JadeVoiceInfo("v_opening", "", "今天我们也要来画画了", "", ""),
				new JadeVoiceInfo("v_1", "", "看看左边我们要画的是什么，在下面找出对应的汉字拖到画板上吧。", "", ""),

				new JadeVoiceInfo("v_1_right", "", "选对了，真不错", "", "报一下字"),
				new JadeVoiceInfo("v_1_wrong", "", "不对哦，再仔细看一看。", "", ""),
				new JadeVoiceInfo("v_next_right_1", "", "选对了，超棒", "", "第二次开始，random一下对错的反馈"),
				new JadeVoiceInfo("v_next_right_2", "", "不错哦", "", ""),
				new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
				new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", ""),
				new JadeVoiceInfo("v_next_wrong_2", "", "不是这个字，再试试", "", ""),
				new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，再试一次", "", ""),
				new JadeVoiceInfo("v_finish", "", "好棒呀，这些字你都认识了，学的越来越好了。", "", ""),
				new JadeVoiceInfo("v_finish_fail", "", "时间到了，没有找对汉字，下次继续加油吧", "", ""),

				new JadeVoiceInfo("马", "/audio/voice/word/马.mp3", "", "", "放对了字以后报一下词语"),
				new JadeVoiceInfo("鸡", "/audio/voice/word/鸡.mp3", "", "", ""),
				new JadeVoiceInfo("狗", "/audio/voice/word/狗.mp3", "", "", ""),
				new JadeVoiceInfo("鸭", "/audio/voice/word/鸭.mp3", "", "", ""),
				new JadeVoiceInfo("床", "/audio/voice/word/床.mp3", "", "", ""),
				new JadeVoiceInfo("书", "/audio/voice/word/书.mp3", "", "", ""),
				new JadeVoiceInfo("画", "/audio/voice/word/画.mp3", "", "", ""),
				new JadeVoiceInfo("鹅", "/audio/voice/word/鹅.mp3", "", "", ""),
				new JadeVoiceInfo("叶", "/audio/voice/word/叶.mp3", "", "", ""),
				new JadeVoiceInfo("笔", "/audio/voice/word/笔.mp3", "", "", ""),
				new JadeVoiceInfo("学", "/audio/voice/word/学.mp3", "", "", ""),

		};

	}

}
