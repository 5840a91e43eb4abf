/*
 * Defines the two voice lines: v_1, the instructions played in IntroStep and on each speaker
 * touch, and v_finish, played in OutroStep.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        this.data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "小朋友，我们可以在镜子的雾气上面写字哦。现在就来动动小手，在镜子上写出 “大大小小”。", "", "写好单字报一下，全写好以后报词语"),
                new JadeVoiceInfo("v_finish", "", "写好了，真不错！你已经学会了“大大小小”这个词语。", "", "报好“大大小小”再说这句")
        };
    }
}
