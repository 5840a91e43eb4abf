/*
 * Defines three voice lines by key: v_1 for the instructions at intro and on speaker taps, v_wrong
 * after a wrong drop, and v_finish in FinishStep.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "",
                        "我们已经学会了“大大小小”，现在就来做个分大小的小游戏吧。把大的衣服和帽子放进写着“大”字的盒子里，把小的衣服和帽子放进写着“小”字的盒子里。",
                        "", "放对以后，报一下单字"),
                new JadeVoiceInfo("v_wrong", "", "不对哦，再试一试", "", ""),
                new JadeVoiceInfo("v_finish", "", "这些衣服和帽子都按照大小分类，放进了盒子里，可真整齐呀！", "", ""),
        };
    }
}
