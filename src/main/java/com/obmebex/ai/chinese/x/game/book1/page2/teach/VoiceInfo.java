/*
 * Teach voice lines: TakeClothesAction plays v_1 and AnimationAction plays v_2, and each entry
 * holds its spoken text with no path.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_1", "", "哇，这件衣服好小呀，这是小婴儿的衣服，这里卖的都是小婴儿的衣服。", "", ""),
                new JadeVoiceInfo("v_2", "", "看一看，这是“小”字，你看它中间的竖钩，像不像是一个鱼钩。", "", ""),
        };
    }
}
