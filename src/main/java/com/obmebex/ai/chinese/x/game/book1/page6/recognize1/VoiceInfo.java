/*
 * Registers the single instruction voice v_1 with its spoken text and a note on follow-up prompts.
 * IntroTask plays it.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_1", "", "小蚂蚁又拿来了“太小”两个字，把这两个字，放进下面的影子里拼起来。", "", "放对了，报一下单字，都放对了报“太小”"),
        };
    }
}
