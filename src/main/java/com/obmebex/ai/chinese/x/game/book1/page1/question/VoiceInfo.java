/*
 * Maps the three voice keys used by the world, v_1 for the prompt, v_right and v_wrong, to their
 * spoken text.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "现在来看一看，衣橱里挂着三件衣服，你知道在中间的那件是什么颜色的吗？在下面把正确的颜色选出来吧。", "", ""),
                new JadeVoiceInfo("v_right", "", "选对了，挂在中间的，是一件漂亮的红色衣服。", "", ""),
                new JadeVoiceInfo("v_wrong", "", "不是这个颜色，再看一看吧", "", "")
        };
    }
}
