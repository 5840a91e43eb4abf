/*
 * Narration table keyed by name: v_1 plays at the intro and on speaker taps, v_1_finish after the
 * last stroke, and v_2 in ShowPathsStep.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
            new JadeVoiceInfo("v_1", "", "我们已经认识了“小”字，现在来写一写吧。跟着箭头的方向，写出“小”，小蚂蚁的小。", "", ""),
            new JadeVoiceInfo("v_1_finish", "", "写好了，小，小蚂蚁的小", "", ""),
            new JadeVoiceInfo("v_2", "", "看，小蚂蚁的力气可真大，它把比自己身体还大的“小”字背在了背上。哇，这个“大”字跟小蚂蚁比起来，简直是个庞然大物，把小蚂蚁都吓了一跳。", "", ""),
        };
    }

}
