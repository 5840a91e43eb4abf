/*
 * Fills the inherited data array with the voice table for this activity: spoken prompts and
 * wrong-answer lines keyed by name, plus per-character entries that point at audio files.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        // The first argument of each entry is its key. Prompt entries put a pattern such as
        // p1[word] in the second field and leave blanks in their text. The five single-character
        // entries have an mp3 path in the second field and empty text instead. The three numbered
        // v_next and v_next_wrong groups give interchangeable variants of the same prompt.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "汉字把它们的笔画都藏在了树林里，现在我们来锻炼一下眼力，把碎片拼起来吧", "", ""),
                new JadeVoiceInfo("v_1", "p1[word]", "在森林里找到汉字笔画的碎片，把他们放进卡片上面的影子里，拼出______", "", ""),
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，要把笔画碎片放进卡片上的影子里，再试试", "", ""),
                new JadeVoiceInfo("v_next_1", "p1[word]", "再来一次，拼出_____", "", ""),
                new JadeVoiceInfo("v_next_2", "p1[word]p2", "把____字拼起来", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word]", "这次来拼好____", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是放在这里，再试试", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "放的位置不对，再试一次", "", ""),
                new JadeVoiceInfo("v_finish", "", "时间到了，你拼好了好多字，眼力很棒哦", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "时间到了，没有拼出汉字，下次加油吧", "", ""),
                new JadeVoiceInfo("捉", "/audio/voice/word/捉.mp3", "", "", ""),
                new JadeVoiceInfo("迷", "/audio/voice/word/迷.mp3", "", "", ""),
                new JadeVoiceInfo("藏", "/audio/voice/word/藏.mp3", "", "", ""),
                new JadeVoiceInfo("鸡", "/audio/voice/word/鸡.mp3", "", "", ""),
                new JadeVoiceInfo("鸭", "/audio/voice/word/鸭.mp3", "", "", ""),
        };
    }
}
