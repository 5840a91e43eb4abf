/*
 * Lists the game's voice clips. The four narration keys carry text but an empty path, and the
 * world plays v_opening and v_1 in the opening and v_finish at the end. Each word in the world's
 * WORD_POOL also has its own entry, keyed by the word and pointing to a file path.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    
    public VoiceInfo() {
        super();

        data = new JadeVoiceInfo[] {
            new JadeVoiceInfo("v_opening", "", "来帮助小鸟飞越障碍，打破泡泡吧。", "", ""), //0
            new JadeVoiceInfo("v_1", "", "点一点屏幕，帮助小鸟飞起来吧。点了越多，小鸟就会飞得越高哦。", "", ""), //1
            new JadeVoiceInfo("v_1_hint", "", "加快手速，帮小鸟快速通过障碍吧。", "", ""), //2
            new JadeVoiceInfo("v_finish", "", "好棒哦，小鸟成功飞过了障碍，谢谢你！", "", ""), //3


            new JadeVoiceInfo("地", "/audio/voice/word/地.mp3", "", "", ""),
            new JadeVoiceInfo("天", "/audio/voice/word/天.mp3", "", "", ""),
            new JadeVoiceInfo("带", "/audio/voice/word/带.mp3", "", "", ""),
            new JadeVoiceInfo("飞", "/audio/voice/word/飞.mp3", "", "", ""),
            new JadeVoiceInfo("鸟", "/audio/voice/word/鸟.mp3", "", "", "")
        };
    }
    
}
