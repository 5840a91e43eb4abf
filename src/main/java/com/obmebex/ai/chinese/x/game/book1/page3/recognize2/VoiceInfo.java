/*
 * Voice lines keyed by the names the world passes to playVoice, each with its spoken text. v_1 is
 * the intro, also replayed from the speaker. v_right_1 and v_right_2 are the big and small right
 * answers, v_wrong is any wrong drop, and v_finish is the closing line.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {
        this.data = new JadeVoiceInfo[] {
        		new JadeVoiceInfo("v_1", "", "把“一大”的卡片，放到我拿着大衣服那只手举着的牌子上，把“一小”的卡片，放到我拿着小衣服那只手举着的牌子上。", "", ""),
        		new JadeVoiceInfo("v_right_1", "", "放对了，一大，一件大衣服", "", ""),
        		new JadeVoiceInfo("v_right_2", "", "找对了，一小，一件小衣服", "", ""),
        		new JadeVoiceInfo("v_wrong", "", "不对哦，再仔细看一看。", "", ""),
        		new JadeVoiceInfo("v_finish", "", "你都学会了，值得鼓励！继续加油哦。", "", ""),

        };
    }
}
