/*
 * Registers the voice lines: four narration lines keyed v_opening, v_1, v_1_hint and v_finish
 * given as text, plus one recorded clip for each coin word. The word keys equal the WORD_OPTIONS
 * strings in Book3FinishWorld, so playVoice(word) after a collection or a first button press finds
 * its clip.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "让我们来做个吃金币的小游戏吧。", "", ""),
                new JadeVoiceInfo("v_1", "", "按住写着“左”和“右的圆圆的按键，来移动小车，吃到金币吧。", "", ""),
                new JadeVoiceInfo("v_1_hint", "", "加快手速，吃到更多金币，加油哦！", "", ""),
                new JadeVoiceInfo("v_finish", "", "超棒的，得到了好多金币，厉害厉害！", "", ""),
                new JadeVoiceInfo("两", "/audio/voice/word/两.mp3", "", "", ""),
                new JadeVoiceInfo("右", "/audio/voice/word/右.mp3", "", "", ""),
                new JadeVoiceInfo("左", "/audio/voice/word/左.mp3", "", "", ""),
                new JadeVoiceInfo("手", "/audio/voice/word/手.mp3", "", "", ""),
                new JadeVoiceInfo("的", "/audio/voice/word/的.mp3", "", "", ""),
                new JadeVoiceInfo("只", "/audio/voice/word/只_zhi1.mp3", "", "", "")
        };
    }

}
