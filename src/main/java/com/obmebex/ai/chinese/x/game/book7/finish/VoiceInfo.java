/*
 * Lists the voice lines of the book 7 finish game as JadeVoiceInfo entries: five spoken prompts
 * given as text with an empty path, and five single characters given as audio files.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();

        // Each character entry is keyed by the character itself, and 都 loads the file 都_dou1.mp3.
        // The last field of the two fail prompts notes when each one plays.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "快来帮我跳上山顶拿到5个魔法汉字吧", "", ""),
                new JadeVoiceInfo("v_1", "", "点一点带左右箭头的按键，帮我跳上格子吧。", "", ""),
                new JadeVoiceInfo("v_fail_1", "", "要点带左右箭头的按键帮我往上跳，但是注意，有障碍物的台阶不能跳哦。", "", "跳到障碍掉下去以后播"),
                new JadeVoiceInfo("v_fail_2", "", "加快手速，下面的路会慢慢消失哦。加油加油！", "", "台阶消失掉下去以后播"),
                new JadeVoiceInfo("v_finish", "", "超棒的，5个魔法汉字都拿到了，谢谢你的帮忙！", "", ""),
                new JadeVoiceInfo("也", "/audio/voice/word/也.mp3", "", "", ""),
                new JadeVoiceInfo("笑", "/audio/voice/word/笑.mp3", "", "", ""),
                new JadeVoiceInfo("这", "/audio/voice/word/这.mp3", "", "", ""),
                new JadeVoiceInfo("那", "/audio/voice/word/那.mp3", "", "", ""),
                new JadeVoiceInfo("都", "/audio/voice/word/都_dou1.mp3", "", "", ""),

        };
    }
}
