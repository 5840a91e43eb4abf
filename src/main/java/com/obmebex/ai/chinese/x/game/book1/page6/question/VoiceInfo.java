/*
 * Lists the voice lines by id. v_1 asks the player to find a flower pot in the picture, and v_2
 * asks them to find the card with the same pattern. The "_right" and "_wrong" entries are the
 * feedback lines.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_1", "", "下面我要考考你的观察能力，看一看，图片里哪里有一个花盆？把它找出来。", "", ""),
                new JadeVoiceInfo("v_1_right", "", "找对了，真不错。", "", ""),
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，这不是花盆，再看一看", "", ""),
                new JadeVoiceInfo("v_2", "", "接下来，仔细看一看，刚才选出来的花盆是什么花纹的，在下面把跟它一样的的花纹找出来吧！", "", ""),
                new JadeVoiceInfo("v_2_right", "", "找对了，你的观察力很棒", "", ""),
                new JadeVoiceInfo("v_2_wrong", "", "不对哦，再看一看", "", ""),
        };
    }
}
