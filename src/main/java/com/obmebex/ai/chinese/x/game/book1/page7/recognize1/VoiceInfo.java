/*
 * Holds the single v_1 prompt voice, which StartSequence plays and the speaker replays.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_1", "", "勤劳的小蜜蜂也给我们带来了新的字卡，把“不大不小”这四个字，放进下面的影子里拼起来。", "", "放对了，报一下单字，都拼好，报一下词语"),
        };
    }
}
