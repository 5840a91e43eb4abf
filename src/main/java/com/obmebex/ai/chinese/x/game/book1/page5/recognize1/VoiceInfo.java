/*
 * Registers the single voice v_1, the prompt that AnswerHandler plays on entering and again
 * whenever the speaker is touched.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", ""
                        , "快看，小蚂蚁带来了“太大”两个字，把这两个字，放进下面的影子里拼起来。"
                        , ""
                        , "放对了，报一下单字，再报一下词语"
                ),
        };
    }
}
