/*
 * Lists the spoken lines by name with their text; the world plays v_1 to v_3 as round prompts,
 * v_wrong after a wrong tap and v_finish at the end.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // v_1 asks for the bubbles showing 太 and 小 to be popped, while v_2 and v_3 only say again
        // and one last time.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "",
                        "我们再来做个打泡泡的游戏吧，动动小手把写着“太”和“小”的泡泡打破。",
                        "", "放对了，报一下单字"),
                new JadeVoiceInfo("v_2", "",
                        "再来一次",
                        "", "放对了，报一下单字"),
                new JadeVoiceInfo("v_3", "",
                        "最后一次",
                        "", "放对了，报一下单字"),
                new JadeVoiceInfo("v_wrong", "",
                        "不对哦，再仔细看一看",
                        "", ""),
                new JadeVoiceInfo("v_finish", "",
                        "真不错，你把“太”和“小”的泡泡都打破了，学的可真快。",
                        "", ""),
        };
    }
}
