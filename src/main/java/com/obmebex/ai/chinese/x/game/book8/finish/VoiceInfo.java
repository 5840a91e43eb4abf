/*
 * Supplies the voice table for the book8 finish game: an opening prompt, an instruction, one
 * praise line per rescued character, three wrong-answer lines, a closing line, and seven
 * per-character word recordings. The constructor fills the inherited data array once, so every
 * instance holds the same entries.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Entries sit in fixed groups, and the three v_next_wrong_N lines are alternatives for the
        // same wrong-answer moment. The last seven give only an audio path under
        // /audio/voice/word/, with an empty name and text.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "看一看是谁被困在泡泡里了，让我们来解救他们", "", ""),
                new JadeVoiceInfo("", "", "在下面的石块上，找到代表他们的字，就能打破泡泡把它解救出来了。", "", "选对了报一下字"),
                new JadeVoiceInfo("v_right_father", "", "真棒，爸爸获救了", "", ""),
                new JadeVoiceInfo("v_right_mother", "", "妈妈也成功脱身了", "", ""),
                new JadeVoiceInfo("v_right_flower", "", "不错哦，小花朵自由了", "", ""),
                new JadeVoiceInfo("v_right_bird", "", "看，小鸟很感激你的帮忙", "", ""),
                new JadeVoiceInfo("", "", "小牛好开心呀", "", ""),
                new JadeVoiceInfo("v_right_sheep", "", "小羊说谢谢你", "", ""),
                new JadeVoiceInfo("v_right_fish", "", "小鱼终于回归大海了", "", ""),

                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", "random一下错的反馈"),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个汉字", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "选的字不对，再试试", "", ""),

                new JadeVoiceInfo("v_finish", "", "好棒哦，大家都获救了，你真是个聪明的小朋友！", "", ""),

                new JadeVoiceInfo("", "/audio/voice/word/爸.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/妈.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/花.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/鸟.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/牛.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/羊.mp3", "", "", ""),
                new JadeVoiceInfo("", "/audio/voice/word/鱼.mp3", "", "", ""),
        };
    }

}
