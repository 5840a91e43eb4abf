/*
 * Lists the four narration lines the teach world plays by id, each with its spoken text and, where
 * given, a note on what is said before it.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_start", "", "再用一用魔法小机器人来帮忙吧。", "", ""),
                new JadeVoiceInfo("v_1", "", "看一看左边这些卡片，把两张“小”字的卡片，放进小机器人的嘴巴里。", "", "放对了，报一下“小”"),
                new JadeVoiceInfo("v_wrong", "", "这不是“小”，再试一试。", "", ""),
                new JadeVoiceInfo("v_2", "", "快看，小机器人把这两张“小”的卡片，变成了一张“太小”的卡片，“小”再加上个“小”就“太小”啦！", "", "先报一下“太小”，然后再说这句话"),
        };
    }
}
