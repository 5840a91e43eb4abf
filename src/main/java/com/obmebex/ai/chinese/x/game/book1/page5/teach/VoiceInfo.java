/*
 * Lists the narration lines that the teaching world plays by key through Audio.voice and
 * playVoice. Each entry holds the spoken text, and v_1 and v_2 also carry a note on how to voice
 * them.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_start", "", "我们来试试看这个魔法小机器人，能不能帮上忙。", "", ""),
                new JadeVoiceInfo("v_1", "", "在左边这些卡片里，找到两张“大”字的卡片，放进小机器人的嘴巴里。", "", "放对了，报一下“大”"),
                new JadeVoiceInfo("v_wrong", "", "这不是“大”，再看看吧", "", ""),
                new JadeVoiceInfo("v_2", "", "快看，小机器人把两张“大”的卡片，变成了一张“太大”的卡片。一个“大”再加上一个“大”就“太大”啦。", "", "先报一下“太大”然后再说这句话"),
                new JadeVoiceInfo("v_finish", "", "超棒的，我们现在有了“太大”，小机器人可真有用。", "", ""),
        };
    }
}
