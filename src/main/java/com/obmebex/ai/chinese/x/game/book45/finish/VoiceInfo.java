/*
 * Holds the spoken lines for the same fish-buying scene as one array of voice rows, filled once by
 * the constructor into the inherited data field. The first part holds the prompts: an opening
 * line, a first-round prompt with its right and wrong replies, three prompts for later rounds,
 * three right and three wrong replies for those rounds, and three endings. The second part maps
 * single characters and the numbers 1 to 50 to audio file paths.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Like EffectInfo, this extends the type it stores. The columns are key, then template or path,
 * then display text, then a fourth column that is empty in every row, then a note.
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * The second column holds either a template or a file path. In a template, p1 and p2 surround
     * a bracketed slot that lines up with the blank in the text. Only prompt rows with a slot use
     * a template, and the word and number rows never have text.
     */
    public VoiceInfo() {
        // The notes say how rows are chosen. v_1_right says to read out the chosen character.
        // v_next_1 asks for a random pick among the later-round prompts. v_next_right_1 says that
        // from the second round on, the right and wrong replies are picked at random. Number keys
        // run from 1 to 50 with no gap and no 0, so a [number] value outside that range has no
        // clip here. Key 2 points to the file named 两, the form of two used before a measure word
        // such as 条.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "我们来超市买鱼吧", "", ""),

                new JadeVoiceInfo("v_1", "p1[word]p2", "在写着____字的鱼缸里，挑一条小鱼吧", "", ""),
                new JadeVoiceInfo("v_1_right", "", "买好了，真棒", "", "选对了报一下字"),
                new JadeVoiceInfo("v_1_wrong", "p1[word]p2", "不对哦，要在写着____字的鱼缸里挑鱼，再试试", "", ""),

                new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，在____字的鱼缸里买一条鱼。", "", "random一下"),
                new JadeVoiceInfo("v_next_2", "p1[word]p2", "这次要在写着______字的鱼缸里选鱼。", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word]p2", "在写着____字的鱼缸里，选一条小鱼放进购物车里", "", ""),

                        new JadeVoiceInfo("v_next_right_1", "", "超棒的，又买了一条小鱼", "", "第二次开始，random一下对错的反馈"),
                        new JadeVoiceInfo("v_next_right_2", "", "不错哦，再接再厉", "", ""),
                        new JadeVoiceInfo("v_next_right_3", "", "买到啦，你很厉害哦", "", ""),
                        new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
                        new JadeVoiceInfo("v_next_wrong_2", "", "鱼缸选错了，再仔细看一看", "", ""),
                        new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，换一个鱼缸再试试", "", ""),

                new JadeVoiceInfo("v_finish", "p1[number]p2", "好棒呀，你买到了______条小鱼，真是个购物小能手", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "好可惜，这次没有买到鱼", "", ""),
                new JadeVoiceInfo("v_finish_more", "", "好棒呀，你买到了这么多小鱼，真是个购物小能手", "", ""),


                // word
                new JadeVoiceInfo("买", "/audio/voice/word/买.mp3", "", "", ""),
                new JadeVoiceInfo("呢", "/audio/voice/word/呢.mp3", "", "", ""),
                new JadeVoiceInfo("市", "/audio/voice/word/市.mp3", "", "", ""),
                new JadeVoiceInfo("很", "/audio/voice/word/很.mp3", "", "", ""),
                new JadeVoiceInfo("条", "/audio/voice/word/条.mp3", "", "", ""),
                new JadeVoiceInfo("果", "/audio/voice/word/果.mp3", "", "", ""),
                new JadeVoiceInfo("超", "/audio/voice/word/超.mp3", "", "", ""),
                
                // number
                new JadeVoiceInfo("1", "/audio/voice/number/1.mp3", "", "", ""),
                new JadeVoiceInfo("2", "/audio/voice/number/两.mp3", "", "", ""),
                new JadeVoiceInfo("3", "/audio/voice/number/3.mp3", "", "", ""),
                new JadeVoiceInfo("4", "/audio/voice/number/4.mp3", "", "", ""),
                new JadeVoiceInfo("5", "/audio/voice/number/5.mp3", "", "", ""),
                new JadeVoiceInfo("6", "/audio/voice/number/6.mp3", "", "", ""),
                new JadeVoiceInfo("7", "/audio/voice/number/7.mp3", "", "", ""),
                new JadeVoiceInfo("8", "/audio/voice/number/8.mp3", "", "", ""),
                new JadeVoiceInfo("9", "/audio/voice/number/9.mp3", "", "", ""),
                new JadeVoiceInfo("10", "/audio/voice/number/10.mp3", "", "", ""),
                new JadeVoiceInfo("11", "/audio/voice/number/11.mp3", "", "", ""),
                new JadeVoiceInfo("12", "/audio/voice/number/12.mp3", "", "", ""),
                new JadeVoiceInfo("13", "/audio/voice/number/13.mp3", "", "", ""),
                new JadeVoiceInfo("14", "/audio/voice/number/14.mp3", "", "", ""),
                new JadeVoiceInfo("15", "/audio/voice/number/15.mp3", "", "", ""),
                new JadeVoiceInfo("16", "/audio/voice/number/16.mp3", "", "", ""),
                new JadeVoiceInfo("17", "/audio/voice/number/17.mp3", "", "", ""),
                new JadeVoiceInfo("18", "/audio/voice/number/18.mp3", "", "", ""),
                new JadeVoiceInfo("19", "/audio/voice/number/19.mp3", "", "", ""),
                new JadeVoiceInfo("20", "/audio/voice/number/20.mp3", "", "", ""),
                new JadeVoiceInfo("21", "/audio/voice/number/21.mp3", "", "", ""),
                new JadeVoiceInfo("22", "/audio/voice/number/22.mp3", "", "", ""),
                new JadeVoiceInfo("23", "/audio/voice/number/23.mp3", "", "", ""),
                new JadeVoiceInfo("24", "/audio/voice/number/24.mp3", "", "", ""),
                new JadeVoiceInfo("25", "/audio/voice/number/25.mp3", "", "", ""),
                new JadeVoiceInfo("26", "/audio/voice/number/26.mp3", "", "", ""),
                new JadeVoiceInfo("27", "/audio/voice/number/27.mp3", "", "", ""),
                new JadeVoiceInfo("28", "/audio/voice/number/28.mp3", "", "", ""),
                new JadeVoiceInfo("29", "/audio/voice/number/29.mp3", "", "", ""),
                new JadeVoiceInfo("30", "/audio/voice/number/30.mp3", "", "", ""),
                new JadeVoiceInfo("31", "/audio/voice/number/31.mp3", "", "", ""),
                new JadeVoiceInfo("32", "/audio/voice/number/32.mp3", "", "", ""),
                new JadeVoiceInfo("33", "/audio/voice/number/33.mp3", "", "", ""),
                new JadeVoiceInfo("34", "/audio/voice/number/34.mp3", "", "", ""),
                new JadeVoiceInfo("35", "/audio/voice/number/35.mp3", "", "", ""),
                new JadeVoiceInfo("36", "/audio/voice/number/36.mp3", "", "", ""),
                new JadeVoiceInfo("37", "/audio/voice/number/37.mp3", "", "", ""),
                new JadeVoiceInfo("38", "/audio/voice/number/38.mp3", "", "", ""),
                new JadeVoiceInfo("39", "/audio/voice/number/39.mp3", "", "", ""),
                new JadeVoiceInfo("40", "/audio/voice/number/40.mp3", "", "", ""),
                new JadeVoiceInfo("41", "/audio/voice/number/41.mp3", "", "", ""),
                new JadeVoiceInfo("42", "/audio/voice/number/42.mp3", "", "", ""),
                new JadeVoiceInfo("43", "/audio/voice/number/43.mp3", "", "", ""),
                new JadeVoiceInfo("44", "/audio/voice/number/44.mp3", "", "", ""),
                new JadeVoiceInfo("45", "/audio/voice/number/45.mp3", "", "", ""),
                new JadeVoiceInfo("46", "/audio/voice/number/46.mp3", "", "", ""),
                new JadeVoiceInfo("47", "/audio/voice/number/47.mp3", "", "", ""),
                new JadeVoiceInfo("48", "/audio/voice/number/48.mp3", "", "", ""),
                new JadeVoiceInfo("49", "/audio/voice/number/49.mp3", "", "", ""),
                new JadeVoiceInfo("50", "/audio/voice/number/50.mp3", "", "", ""),

        };
    }
}
