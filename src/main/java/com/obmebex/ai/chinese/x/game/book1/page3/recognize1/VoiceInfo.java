/*
 * Holds the single voice entry v_1, which the world plays when cards fall and whenever the speaker
 * is tapped.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo () {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "接下来，我们来学一个词语吧。把卡片上的字，放进下面对应的影子里，拼出“一大一小”", "", "放对了，报一下单字的语音，放错了，给一个错误音效"),
        };
    }

}
