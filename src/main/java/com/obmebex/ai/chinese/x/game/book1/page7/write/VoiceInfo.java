/*
 * Voice lines for the write popup. v_1 is the tracing instruction, played on entry and on each
 * speaker tap, and v_finish follows the scene text at the end.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();

        data = new JadeVoiceInfo[]{

                new JadeVoiceInfo("v_1", "",
                        "下面我们来试试看写字吧，跟着泡泡的数字顺序，写出“不大不小”。",
                        "",
                        "写好以后报词语"),
                new JadeVoiceInfo("v_finish", "",
                        "你写好了，真不错",
                        "",
                        ""),

        };
    }

}
