/*
 * Builds the voice table for the book36 finish game, in which players put two matching Chinese
 * characters into a hot-air balloon to launch it. The table holds the opening line, the first
 * round's instruction and feedback, varied right and wrong feedback for later rounds, and three
 * endings. It also holds seven single-character clips and one number clip for each count from 1 to
 * 50. Each entry is a JadeVoiceInfo made from five strings and stored in the inherited data array.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 语音内容
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Fills the table once per instance; there is no other state, so two instances hold equal but
     * separate arrays.
     */
    public VoiceInfo() {
        // Runs before data is set, so the assignment below replaces whatever the base constructor
        // left in that field.
        super();
        
        // Keys come first, and the second argument is an audio path for the character and number
        // clips. The spoken prompts leave it empty, except v_finish, whose marker p1[number]p2 and
        // the blank in its text show where a count goes. v_finish_more carries the same ending
        // with no count. The fifth argument holds notes. The v_1_right note says that line plays
        // only after every character is placed right, and that each single placement plays that
        // character's clip. The v_next_right_1 note says that from the second round on, right and
        // wrong feedback is picked at random from the three variants. Key 2 points to a
        // differently named file from the other numbers, so renaming number clips must keep that
        // mapping.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "汉字们要去乘热气球了", "", ""),
                new JadeVoiceInfo("v_1", "", "找到两个一样的汉字，把他们放进热气球里，就可以放飞热气球了", "", ""),
                new JadeVoiceInfo("v_1_right", "", "都放对了，看，小热气球要起飞了", "", "全放对以后再报这句话，放进去报单字"),
                new JadeVoiceInfo("v_1_wrong", "", "不是这个字，再看一看吧。", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "都选对了，你超棒", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "不错哦，又放飞了一个热气球", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个字，再试一次。", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，再看一看。", "", ""),
                new JadeVoiceInfo("v_finish", "p1[number]p2", "好棒呀，你放飞了_____个热气球，汉字们都开心地去旅行了！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "没关系的，这次没有成功放飞热气球，下次继续努力吧", "", ""),
                new JadeVoiceInfo("v_finish_more", "", "好棒呀，你放飞了好多热气球，汉字们都开心地去旅行了", "", ""),
                new JadeVoiceInfo("伞", "/audio/voice/word/伞.mp3", "", "", ""),
                new JadeVoiceInfo("时", "/audio/voice/word/时.mp3", "", "", ""),
                new JadeVoiceInfo("口", "/audio/voice/word/口.mp3", "", "", ""),
                new JadeVoiceInfo("蛙", "/audio/voice/word/蛙.mp3", "", "", ""),
                new JadeVoiceInfo("青", "/audio/voice/word/青.mp3", "", "", ""),
                new JadeVoiceInfo("友", "/audio/voice/word/友.mp3", "", "", ""),
                new JadeVoiceInfo("朋", "/audio/voice/word/朋.mp3", "", "", ""),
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
                new JadeVoiceInfo("50", "/audio/voice/number/50.mp3", "", "", "")
        };
    }

}
