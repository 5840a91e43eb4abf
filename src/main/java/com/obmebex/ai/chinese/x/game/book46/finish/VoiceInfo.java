/*
 * Fills the voice table for a wheel-fitting round: spoken prompts and feedback keyed v_..., then
 * one entry per character that points at its pronunciation clip.
 */
package com.obmebex.ai.chinese.x.game.book46.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Prompts whose text holds a ____ blank carry p1[word]p2 in the second field, and the rest
        // leave it empty. The last field holds notes, such as the one on v_next_1 asking for a
        // random pick among the three v_next lines. The 发 clip name carries a reading suffix,
        // unlike the other character clips.
        data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_opening", "", "我们来给小车装上轮子吧", "", ""),
				new JadeVoiceInfo("v_1", "p1[word]p2", "找到写着____字的轮子，给小车装上", "", ""),
				new JadeVoiceInfo("v_1_right", "", "找对了，真棒", "", "放对了报一下字"),
				new JadeVoiceInfo("v_1_wrong", "p1[word]p2", "不对哦，要找到写着____字的轮子，再试试", "", ""),
				new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，把____字的轮子找出来", "", "random一下"),
				new JadeVoiceInfo("v_next_2", "p1[word]p2", "这次要找写着______字的轮子", "", ""),
				new JadeVoiceInfo("v_next_3", "p1[word]p2", "把____字的轮子，放到小车车轮的阴影里。", "", ""),
				new JadeVoiceInfo("v_next_right_1", "", "超棒的，又装上了一个轮子", "", "第二次开始，random一下对错的反馈"),
				new JadeVoiceInfo("v_next_right_2", "", "找对了，再接再厉", "", ""),
				new JadeVoiceInfo("v_next_right_3", "", "轮子装好啦，你很厉害哦", "", ""),
				new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
				new JadeVoiceInfo("v_next_wrong_2", "", "轮子选错了，再仔细看一看", "", ""),
				new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，换一个轮子再试试", "", ""),
				new JadeVoiceInfo("v_finish", "", "好棒呀，你给小车都装上了轮子，我们可以乘坐小车去旅行了。", "", ""),
				new JadeVoiceInfo("v_finish_fail", "", "好可惜，没有给小车装上轮子，下次继续努力", "", ""),

				new JadeVoiceInfo("七", "/audio/voice/word/七.mp3", "", "", ""),
				new JadeVoiceInfo("发", "/audio/voice/word/发_fa1.mp3", "", "", ""),
				new JadeVoiceInfo("方", "/audio/voice/word/方.mp3", "", "", ""),
				new JadeVoiceInfo("森", "/audio/voice/word/森.mp3", "", "", ""),
				new JadeVoiceInfo("次", "/audio/voice/word/次.mp3", "", "", ""),
				new JadeVoiceInfo("美", "/audio/voice/word/美.mp3", "", "", ""),

        };
    }

}
