/*
 * Declares the spoken lines for this popup: a prompt for each round, a praise line after each
 * correct choice, a reply for wrong choices and a closing line.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // v_1 to v_3 are the prompts for rounds 0 to 2, v_1_right and v_2_right follow the first
        // two correct answers, and v_finish replaces them after the last, so there is no
        // v_3_right. The notes on the right-answer lines say the character is spoken first, which
        // matches the scene text voice that onRightAnswer plays before them.
        this.data = new JadeVoiceInfo[]{

                new JadeVoiceInfo("v_1", "", "你的观察力很不错哦，接下来我们一起来整理衣服吧，看看这些衣服上面的字，把写着“大”字的那件衣服找出来。", "",""),
                new JadeVoiceInfo("v_1_right", "", "衣服叠好了，真不错!", "","选对了，报一下“大”，然后再说这句"),

                new JadeVoiceInfo("v_2", "", "再来一次，找到写着“大”字的衣服。", "",""),
                new JadeVoiceInfo("v_2_right", "", "又叠好了一件衣服，超棒！", "","选对了，报一下“大”，然后再说这句"),

                new JadeVoiceInfo("v_3", "", "最后一次", "",""),
                new JadeVoiceInfo("v_wrong", "", "不对哦，这件衣服上不是“大”字。", "",""),

                new JadeVoiceInfo("v_finish", "", "好厉害呀，三件写着“大”字的衣服都叠好了，真整齐！", "","选对了，报一下“大”，然后再说这句"),

        };
    }
}
