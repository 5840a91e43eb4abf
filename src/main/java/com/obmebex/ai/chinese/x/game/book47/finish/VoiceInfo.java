/*
 * Fills the voice table for the ladder round, where the child picks characters that share the
 * radical shown on the ladder to help an ant climb. Prompt and feedback lines are keyed v_...,
 * then each character has an entry pointing at its pronunciation clip. The character keys are the
 * same thirty-two as the word_ images in AssetInfo, so an image key without its word_ prefix finds
 * the matching clip.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Its only job is the table the constructor writes into the inherited data field.
 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // No prompt here has a ____ blank or the p1[word]p2 marker, so the second field stays
        // empty on every v_ line. Feedback comes in sets of three, and the notes on v_next_1 and
        // v_next_right_1 ask for a random pick within a set; the note on v_1_right asks for the
        // character to be spoken after a right answer. Clip names are the bare character except
        // for 漂 and 长, whose names add a reading suffix.
        data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_opening", "", "小蚂蚁在爬梯子，但是梯子缺了一些木板，它需要我们的帮忙！", "", ""),
				new JadeVoiceInfo("v_1", "", "看一看梯子上的偏旁部首，在右边找到带有相同偏旁部首的字，就能帮小蚂蚁把梯子补好了。", "", ""),
				new JadeVoiceInfo("v_1_right", "", "找对了，真棒，小蚂蚁又爬高了一层。", "", "放对了报一下字"),
				new JadeVoiceInfo("v_1_wrong", "", "不对哦，要找到带有梯子上的偏旁部首的字，再试试", "", ""),
				new JadeVoiceInfo("v_next_1", "", "再来一次", "", "random一下"),
				new JadeVoiceInfo("v_next_2", "", "找到正确的字", "", ""),
				new JadeVoiceInfo("v_next_3", "", "帮小蚂蚁再爬一层吧", "", ""),
				new JadeVoiceInfo("v_next_right_1", "", "不错哦，小蚂蚁又爬高了一层。", "", "第二次开始，random一下对错的反馈"),
				new JadeVoiceInfo("v_next_right_2", "", "找对了，再接再厉", "", ""),
				new JadeVoiceInfo("v_next_right_3", "", "木板装好啦，你很厉害哦", "", ""),
				new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
				new JadeVoiceInfo("v_next_wrong_2", "", "选错了，不是这个字，再仔细看一看", "", ""),
				new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，换一个字再试试", "", ""),
				new JadeVoiceInfo("v_finish", "", "好棒呀，你帮小蚂蚁爬了好高，它说谢谢你！", "", ""),
				new JadeVoiceInfo("v_finish_fail", "", "没关系，下次再帮小蚂蚁爬上梯子吧", "", ""),

				new JadeVoiceInfo("队", "/audio/voice/word/队.mp3", "", "", ""),
				new JadeVoiceInfo("阳", "/audio/voice/word/阳.mp3", "", "", ""),
				new JadeVoiceInfo("快", "/audio/voice/word/快.mp3", "", "", ""),
				new JadeVoiceInfo("忙", "/audio/voice/word/忙.mp3", "", "", ""),
				new JadeVoiceInfo("排", "/audio/voice/word/排.mp3", "", "", ""),
				new JadeVoiceInfo("掉", "/audio/voice/word/掉.mp3", "", "", ""),
				new JadeVoiceInfo("搬", "/audio/voice/word/搬.mp3", "", "", ""),
				new JadeVoiceInfo("打", "/audio/voice/word/打.mp3", "", "", ""),
				new JadeVoiceInfo("把", "/audio/voice/word/把.mp3", "", "", ""),
				new JadeVoiceInfo("找", "/audio/voice/word/找.mp3", "", "", ""),
				new JadeVoiceInfo("捉", "/audio/voice/word/捉.mp3", "", "", ""),
				new JadeVoiceInfo("超", "/audio/voice/word/超.mp3", "", "", ""),
				new JadeVoiceInfo("起", "/audio/voice/word/起.mp3", "", "", ""),
				new JadeVoiceInfo("很", "/audio/voice/word/很.mp3", "", "", ""),
				new JadeVoiceInfo("行", "/audio/voice/word/行.mp3", "", "", ""),
				new JadeVoiceInfo("得", "/audio/voice/word/得.mp3", "", "", ""),
				new JadeVoiceInfo("次", "/audio/voice/word/次.mp3", "", "", ""),
				new JadeVoiceInfo("冰", "/audio/voice/word/冰.mp3", "", "", ""),
				new JadeVoiceInfo("船", "/audio/voice/word/船.mp3", "", "", ""),
				new JadeVoiceInfo("航", "/audio/voice/word/航.mp3", "", "", ""),
				new JadeVoiceInfo("仗", "/audio/voice/word/仗.mp3", "", "", ""),
				new JadeVoiceInfo("停", "/audio/voice/word/停.mp3", "", "", ""),
				new JadeVoiceInfo("他", "/audio/voice/word/他.mp3", "", "", ""),
				new JadeVoiceInfo("们", "/audio/voice/word/们.mp3", "", "", ""),
				new JadeVoiceInfo("漂", "/audio/voice/word/漂_piao1.mp3", "", "", ""),
				new JadeVoiceInfo("浇", "/audio/voice/word/浇.mp3", "", "", ""),
				new JadeVoiceInfo("没", "/audio/voice/word/没.mp3", "", "", ""),
				new JadeVoiceInfo("河", "/audio/voice/word/河.mp3", "", "", ""),
				new JadeVoiceInfo("海", "/audio/voice/word/海.mp3", "", "", ""),
				new JadeVoiceInfo("石", "/audio/voice/word/石.mp3", "", "", ""),
				new JadeVoiceInfo("正", "/audio/voice/word/正.mp3", "", "", ""),
				new JadeVoiceInfo("长", "/audio/voice/word/长_chang2.mp3", "", "", ""),

        };
    }

}
