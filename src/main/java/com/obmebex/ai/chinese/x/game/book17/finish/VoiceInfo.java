/*
 * Fills the inherited data array with the voice prompts for a character hide-and-seek round. These
 * are an opening line, a first-round instruction with its wrong and right replies, and three
 * variants each of the later instruction, wrong reply and praise. Then come a closing line and one
 * recorded clip for each of six characters.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		// Prompts whose text leaves a blank for the target character carry p1[word1]p2 in their
		// second field. The six character entries hold a /audio/voice/word/ path there instead.
		// The remark on v_1 says to read the character aloud after a correct find. The remark on
		// v_next_wrong_1 says the wrong and right feedback is chosen at random from the second
		// round on.
		this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening","", "我们跟这些汉字做个捉迷藏的游戏吧", "", ""),
                new JadeVoiceInfo("v_1","p1[word1]p2", "记住____字在哪里，然后把它找出来", "", "找对了报一下字"),
                new JadeVoiceInfo("v_1_wrong","p1[word1]p2", "不对哦，要找____字，再试一试", "", ""),
                new JadeVoiceInfo("v_1_right","", "找对了，你的记忆力很棒", "", ""),
                new JadeVoiceInfo("v_next_1","p1[word1]p2", "找到_____字在哪里", "", ""),
                new JadeVoiceInfo("v_next_2","p1[word1]p2", "这次要记住____字的位置", "", ""),
                new JadeVoiceInfo("v_next_3","p1[word1]p2", "把___字找出来", "", ""),
                new JadeVoiceInfo("v_next_wrong_1","p1[word1]p2", "不对哦，找出____字，再试一次", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_wrong_2","p1[word1]p2", "不是这个字，要找_____字，再看看", "", ""),
                new JadeVoiceInfo("v_next_wrong_3","p1[word1]p2", "选错了，把____字找出来，再试试", "", ""),
                new JadeVoiceInfo("v_next_right_1","", "超棒的，记忆力不错", "", ""),
                new JadeVoiceInfo("v_next_right_2","", "好厉害呀，一下子就找到了", "", ""),
                new JadeVoiceInfo("v_next_right_3","", "找对了，你都认识了好多字", "", ""),
                new JadeVoiceInfo("v_finish","", "都找对了，我要送你一个记忆力小达人的称号。", "", ""),
                new JadeVoiceInfo("哪","/audio/voice/word/哪.mp3", "", "", ""),
                new JadeVoiceInfo("对","/audio/voice/word/对.mp3", "", "", ""),
                new JadeVoiceInfo("猫","/audio/voice/word/猫.mp3", "", "", ""),
                new JadeVoiceInfo("看","/audio/voice/word/看.mp3", "", "", ""),
                new JadeVoiceInfo("见","/audio/voice/word/见.mp3", "", "", ""),
                new JadeVoiceInfo("问","/audio/voice/word/问.mp3", "", "", "")

        };
	}
}
