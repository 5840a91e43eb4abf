/*
 * Registers the three voice lines the world plays: v_1, the instruction to pop five balloons with
 * the target character; v_wrong, played on a wrong tap; and v_finish, played when the round ends.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();

        this.data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "接下来，试一试戳破5个带着“小”字的气球吧。", "", "选对了，报一下“小”"),
                new JadeVoiceInfo("v_finish", "", "好厉害呀，你找到了五个带着“小”字的气球。你已经学会这个字了。", "", ""),
                new JadeVoiceInfo("v_wrong", "", "这不是“小”字，再仔细看一看。", "", ""),
        };
    }
}
