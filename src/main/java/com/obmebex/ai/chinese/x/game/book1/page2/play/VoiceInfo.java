/*
 * Holds the play stage's narration by id, listed in step order: choose clothes, then a hat, then a
 * toy, each followed by a praise line.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    {
        String P = "";
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "看，有个妈妈带着小宝宝来买衣服了，我们在右边选一件好看的衣服，给他试试吧。", P, P),
                new JadeVoiceInfo("v_1_finish", "", "好漂亮，宝宝穿着这件衣服很合适。", P, P),
                new JadeVoiceInfo("v_2", "", "再给宝宝搭配一顶帽子吧。", P, P),
                new JadeVoiceInfo("v_2_finish", "", "真不错，宝宝带好帽子就不冷了。", P, P),
                new JadeVoiceInfo("v_3", "", "最后，再给他选个好玩的玩具。", P, P),
                new JadeVoiceInfo("v_finish", "", "好棒哦，你看宝宝现在多开心！", P, P)
        };
    }
}
