/*
 * Holds the question narration: v_1 asks how many duck toys the baby dropped, v_right confirms
 * three, and v_wrong asks for a recount.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    {
        String P = "";
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "哎呀，来买衣服的小宝宝，一不小心把他的小鸭子玩具掉在了地上，你能帮他数一数一共掉了几只小鸭子吗？", P, P),
                new JadeVoiceInfo("v_right", "", "数对了，小宝宝把3只小鸭子玩具掉在了地上。", P, P),
                new JadeVoiceInfo("v_wrong", "", "不对哦，再数一数。", P, P)
        };
    }
}
