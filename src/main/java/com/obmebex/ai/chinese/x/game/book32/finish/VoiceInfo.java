/*
 * Builds the voice table for this finish game by filling the inherited data array in an instance
 * initializer, so each new VoiceInfo carries the whole table. Entries with v_ ids hold a spoken
 * line and an empty path. Entries keyed by a single character point to an mp3 under
 * /audio/voice/word/ and have no text. The last argument holds a note on a few entries.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    {
        // The block runs after the JadeVoiceInfo constructor, so this array replaces any data set
        // there. The v_next, v_next_right and v_next_wrong groups each have exactly three entries,
        // numbered 1 to 3; one of them is chosen at random, as their notes say.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "快来跟小怪物们一起玩荡秋千吧", "", ""),

                // Round 1.
                new JadeVoiceInfo("v_1", "", "看一看小怪物身上的字，按照从下往上的顺序，依次点一点下面的圆圆按键吧", "", ""),
                new JadeVoiceInfo("v_1_right", "", "都选对了，很棒，荡秋千真好玩。", "", "选对一个字就报字的语音，都选对了，再报这句话"),
                new JadeVoiceInfo("v_1_wrong", "", "选的字不对哦，别灰心，再试一次。", "", ""),

                // Round 2.
                new JadeVoiceInfo("v_next_1", "", "再来一次", "", "random一下"),
                new JadeVoiceInfo("v_next_2", "", "选出小怪物身上的字。", "", ""),
                new JadeVoiceInfo("v_next_3", "", "按照从下往上的顺序，点击按键，选出小怪物身上的字。", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "都选对了，小秋千荡起来", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "厉害厉害，看小怪物们荡得可真高", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，下次继续加油", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个字，下次继续努力。", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，再试试", "", ""),

                // Finish.
                new JadeVoiceInfo("v_finish", "", "超级棒，荡秋千可真有意思，小怪物们玩得开心极了！", "", ""),


                // Word audio.
                new JadeVoiceInfo("公", "/audio/voice/word/公.mp3", "", "", ""),
                new JadeVoiceInfo("千", "/audio/voice/word/千.mp3", "", "", ""),
                new JadeVoiceInfo("园", "/audio/voice/word/园.mp3", "", "", ""),
                new JadeVoiceInfo("气", "/audio/voice/word/气.mp3", "", "", ""),
                new JadeVoiceInfo("真", "/audio/voice/word/真.mp3", "", "", ""),
                new JadeVoiceInfo("荡", "/audio/voice/word/荡.mp3", "", "", ""),
                new JadeVoiceInfo("让", "/audio/voice/word/让.mp3", "", "", ""),
        };
    }
}
