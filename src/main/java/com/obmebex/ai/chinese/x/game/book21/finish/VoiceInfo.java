/*
 * Defines the book21 finish game's voice lines as JadeVoiceInfo records in the inherited data
 * array. These are an opening and a first-round prompt with its right and wrong replies. Later
 * rounds get three prompt variants, three right replies and three wrong replies. Two endings and
 * per-character recordings follow.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                // ----------------------------------------------- 介绍 -----------------------------------------------
                new JadeVoiceInfo("v_opening", "", "一起来踢足球吧", "", ""),

                new JadeVoiceInfo("v_1", "p1[word1]p2", "用手拖住足球，把它踢到_____字的方向", "", ""),
                new JadeVoiceInfo("v_1_right", "", "耶，球进了，超棒哦", "", ""),
                new JadeVoiceInfo("v_1_wrong", "", "好可惜，字选错了，下次继续加油", "", ""),


                new JadeVoiceInfo("v_next_1", "p1[word1]p2", "再来一次，把球踢到_____字的方向", "", ""),
                new JadeVoiceInfo("v_next_2", "p1[word1]p2", "这次要选____字的方向", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word1]p2", "把球踢到_____字这个方向", "", ""),

                new JadeVoiceInfo("v_next_right_1", "", "方向选对了，得分", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "球进了，超棒", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，又得一分", "", ""),

                new JadeVoiceInfo("v_next_wrong_1", "", "方向选错了，下次加油", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个方向哦", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，下次继续努力", "", ""),
                new JadeVoiceInfo("v_finish", "", "超棒的，你踢球和认字一样厉害哦", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "很可惜，没有进球，以后继续加油吧", "", ""),

                new JadeVoiceInfo("丛", "/audio/voice/word/丛.mp3", "", "", ""),
                new JadeVoiceInfo("到", "/audio/voice/word/到.mp3", "", "", ""),
                new JadeVoiceInfo("找", "/audio/voice/word/找.mp3", "", "", ""),
                new JadeVoiceInfo("狗", "/audio/voice/word/狗.mp3", "", "", ""),
                new JadeVoiceInfo("球", "/audio/voice/word/球.mp3", "", "", ""),
                new JadeVoiceInfo("起", "/audio/voice/word/起.mp3", "", "", ""),
        };
    }
}
