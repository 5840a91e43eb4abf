/*
 * Builds the voice table for the book29 finish game. Prompt and feedback lines are keyed by id,
 * with their text in the third field and no audio path. Single-character word clips follow, each
 * keyed by its character and pointing at an mp3.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
        // Feedback after the first answer comes in numbered sets, v_next_right_1 to _3 and
        // v_next_wrong_1 to _3, giving three variants each. The fifth field holds only notes. Each
        // word key equals its file name under /audio/voice/word/.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening","","小飞虫们要去搭缆车了，小朋友，你来帮小飞虫们排好队，按顺序上车吧。","",""),
                new JadeVoiceInfo("v_1", "", "看一看小飞虫身上的字，根据缆车上的标签，帮他找到自己的车厢，按顺序上车吧。", "", ""), 
                new JadeVoiceInfo("v_1_right", "", "选对了，这只小飞虫要去看美丽的风景了。", "", ""), 
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，这不是它的车厢，再仔细看一看。", "", ""), 
                new JadeVoiceInfo("v_next_right_1", "", "选对了，超棒", "", "第二次开始，random一下对错的反馈"), 
                new JadeVoiceInfo("v_next_right_2", "", "不错哦", "", ""), 
                new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""), 
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", ""), 
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这只小飞虫，再试试", "", ""), 
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，再试一次", "", ""), 
                new JadeVoiceInfo("v_finish", "", "好棒呀，你帮助小飞虫们排好队登上了缆车，他们今天玩得很开心。", "", ""), 
                new JadeVoiceInfo("光", "/audio/voice/word/光.mp3", "", "","放对了字以后报一下词语"), 
                new JadeVoiceInfo("圆", "/audio/voice/word/圆.mp3", "", "", ""), 
                new JadeVoiceInfo("坐", "/audio/voice/word/坐.mp3", "", "", ""), 
                new JadeVoiceInfo("它", "/audio/voice/word/它.mp3", "", "", ""), 
                new JadeVoiceInfo("灯", "/audio/voice/word/灯.mp3", "", "", ""), 
                new JadeVoiceInfo("虫", "/audio/voice/word/虫.mp3", "", "", ""), 
        };
	}
}
