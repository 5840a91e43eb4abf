/*
 * Voice-line table for this finish game. The constructor fills the inherited data array with
 * JadeVoiceInfo entries, keyed either by cue name or by a single spoken character.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The prompt entries v_1 and v_next_1 to v_next_3 put "p1[word]" in the second argument
        // and a run of underscores in the text. The five character keys instead put an mp3 path
        // there, of the form /audio/voice/word/<character>.mp3. All five arguments of
        // v_introduction are empty.
        data = new JadeVoiceInfo[]{
                // 开场动画
                new JadeVoiceInfo("v_opening", "", "有小鸟来偷吃粮食了，我们需要稻草人的帮忙，来把小鸟吓跑。", "", ""),

                // 第一次开始
                new JadeVoiceInfo("v_1", "p1[word]", "稻草人身上用来吓跑小鸟的字被风吹走了，用上面木板上的笔画碎片，放进稻草人身上的阴影里，拼出_____", "", ""),
                new JadeVoiceInfo("v_1_right", "", "拼对了。看，稻草人精神抖擞地开始工作了", "", ""),

                // 第二次开始
                new JadeVoiceInfo("v_next_1", "p1[word]", "风好调皮，它又来吹了，这次要拼出_______", "", ""),
                new JadeVoiceInfo("v_next_2", "p1[word]", "再来一次, 拼出_______", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word]", "用笔画碎片，在稻草人身上拼出______", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "不错，小鸟被吓跑了", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "真好，我们用稻草人保护了庄稼", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，稻草人精神抖擞地开始工作了", "", ""),

                // 完成
                new JadeVoiceInfo("v_finish", "", "超棒的，有了稻草人的帮忙，小鸟不能随意偷吃粮食了。", "", ""),

                // 开始介绍
                new JadeVoiceInfo("v_introduction", "", "", "", ""),
                // 词语
                new JadeVoiceInfo("风", "/audio/voice/word/风.mp3", "", "", ""),
                new JadeVoiceInfo("出", "/audio/voice/word/出.mp3", "", "", ""),
                new JadeVoiceInfo("早", "/audio/voice/word/早.mp3", "", "", ""),
                new JadeVoiceInfo("去", "/audio/voice/word/去.mp3", "", "", ""),
                new JadeVoiceInfo("吹", "/audio/voice/word/吹.mp3", "", "", ""),

        };
    }
}
