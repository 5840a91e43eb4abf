/*
 * Lists the teaching page's voice lines by key: a spoken lead-in, a question asking which of two
 * pictures means "no", and one reply each for a right choice and a wrong choice.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();

        data = new JadeVoiceInfo[]{

                new JadeVoiceInfo("v_1", "",
                        "这件衣服太小了，这一件又太大了，哪件我都穿不了，所以这两件衣服我都不要。",
                        "",
                        ""),

                new JadeVoiceInfo("v_2", "",
                        "看一看下面的两张图片，哪一张是表示“不”呢？",
                        "",
                        ""),

                new JadeVoiceInfo("v_2_right", "",
                        "选对了，我的手臂交叉起来，是不是好像一个“大叉”",
                        "",
                        ""),

                new JadeVoiceInfo("v_2_wrong", "",
                        "不对哦，这不是表示“不”的手势。再看一看。",
                        "",
                        ""),
        };
    }

}
