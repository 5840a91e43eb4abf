/*
 * Builds the voice table for the book40 finish game, keyed by prompt name or by character, with
 * spoken text and notes on how each line is used.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
        // Prompts whose second field is a pattern such as p1[word]p2 have text with a blank where
        // the target word goes. The v_next prompts and their right and wrong replies come in
        // numbered sets of three alternatives. Each of the five characters has two entries: one
        // whose second field holds an audio path, and one keyed with 组词 whose text places the
        // character inside a word.
        data = new JadeVoiceInfo[] {
            new JadeVoiceInfo("v_opening", "", "小蚂蚁想要收集树叶来盖房子，他们需要你的帮忙。", "", ""),
        	new JadeVoiceInfo("v_1", "p1[word]p2", "看一看机器上的_____，用左边按钮上的偏旁部首，把它重新拼出来", "", "这里用组词的"),
        	new JadeVoiceInfo("v_1_right", "", "找对了，小蚂蚁拿到了树叶，真开心", "", ""),
        	new JadeVoiceInfo("v_1_wrong", "", "选的不对哦，再试一次。", "", ""),
        	new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次, 把______拼出来", "", "random一下"),
            new JadeVoiceInfo("v_next_2", "p1[word]", "这次要拼出____", "", ""),
            new JadeVoiceInfo("v_next_3", "p1[word]p2", "用左边的按键，把_____拼出来", "", ""),
        	new JadeVoiceInfo("v_next_right_1", "", "选对了，你超棒的", "", "第二次开始，random一下对错的反馈"),
        	new JadeVoiceInfo("v_next_right_2", "", "不错哦，再接再厉", "", ""),
        	new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
			new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，在仔细想一想", "", ""),
        	new JadeVoiceInfo("v_next_wrong_2", "", "不是这两个偏旁部首，再试一次。", "", ""),
        	new JadeVoiceInfo("v_next_wrong_3", "", "没有拼成正确的字，再试一试", "", ""),
        	new JadeVoiceInfo("v_finish", "", "好棒呀，你帮助小蚂蚁收集到了好多树叶，它们很快就能把房子盖好了！", "", ""),
        	new JadeVoiceInfo("v_finish_fail", "", "很可惜，这次没有帮小蚂蚁收集到树叶，下次继续加油", "", ""),
        	new JadeVoiceInfo("蚂", "/audio/voice/word/蚂.mp3", "", "", ""),
			new JadeVoiceInfo("动", "/audio/voice/word/动.mp3", "", "", ""),
			new JadeVoiceInfo("蚁", "/audio/voice/word/蚁.mp3", "", "", ""),
        	new JadeVoiceInfo("搬", "/audio/voice/word/搬.mp3", "", "", ""),
			new JadeVoiceInfo("忙", "/audio/voice/word/忙.mp3", "", "", ""),
        	new JadeVoiceInfo("蚂组词", "", "蚂，蚂蚁的蚂", "", ""),
        	new JadeVoiceInfo("动组词", "", "动，运动的动", "", ""),
        	new JadeVoiceInfo("蚁组词", "", "蚁，蚂蚁的蚁", "", ""),
        	new JadeVoiceInfo("搬组词", "", "搬，搬家的搬", "", ""),
        	new JadeVoiceInfo("忙组词", "", "忙，忙碌的忙", "", ""),
        };
    }
}
