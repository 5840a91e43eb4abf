/*
 * Builds the voice table for this finish game: the constructor fills the inherited data array with
 * JadeVoiceInfo rows, each starting with an id string. Three groups appear in order: prompt rows
 * whose ids start with v_ and carry Chinese text, four single-character word rows pointing at mp3
 * files under /audio/voice/word/, and number rows with ids 1 to 50 pointing under
 * /audio/voice/number/.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Subclasses JadeVoiceInfo only to supply its own rows; it adds no fields or methods, so any
 * behavior over the rows comes from the base class.
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Every instance builds a fresh array, and no id appears twice in it, so matching a row by id
     * can never hit two entries.
     */
    public VoiceInfo() {
    // Rows use five strings; the second is a file path for the word and number rows and empty for
    // the prompt rows, except v_finish, whose second field is p1[number]p2 and whose text leaves a
    // blank where a count goes. The numeric ids run from 1 to 50 without gaps, so every count in
    // that range has a row and larger counts have none. The row with id 2 points at 两.mp3 rather
    // than 2.mp3, so renaming the number files must treat that one apart. The fifth field holds
    // notes on v_1 and v_right_1 and is empty elsewhere.
    data = new JadeVoiceInfo[]{
            new JadeVoiceInfo("v_opening", "", "下雨了，小动物们没带雨伞", "", ""),
            new JadeVoiceInfo("v_1", "", "看一看小动物身上的字，找到跟他身上写着一样字的雨伞，拿给他遮雨吧", "", "配对了报一下字"),
            new JadeVoiceInfo("v_right_1", "", "找对了，超棒", "", "random一下"),
            new JadeVoiceInfo("v_right_2", "", "小动物有雨伞了，真不错", "", ""),
            new JadeVoiceInfo("v_right_3", "", "谢谢你，小动物不会被雨淋湿了", "", ""),
            new JadeVoiceInfo("v_wrong_1", "", "不对哦，不是这把雨伞", "", ""),
            new JadeVoiceInfo("v_wrong_2", "", "不太对哦，下次继续加油", "", ""),
            new JadeVoiceInfo("v_wrong_3", "", "雨伞找错了，下次再仔细看一看哦", "", ""),
            new JadeVoiceInfo("v_finish", "p1[number]p2", "超级棒，你给_____只小动物找到了雨伞。他们都说谢谢你！", "", ""),
            new JadeVoiceInfo("v_finish_fail", "", "小动物没有雨伞，都被淋湿了，好可怜呀", "", ""),
            new JadeVoiceInfo("v_finish_more", "", "超级棒，你给小动物们找到了雨伞。他们都说谢谢你！", "", ""),
            new JadeVoiceInfo("菇", "/audio/voice/word/菇.mp3", "", "", ""),
            new JadeVoiceInfo("金", "/audio/voice/word/金.mp3", "", "", ""),
            new JadeVoiceInfo("蘑", "/audio/voice/word/蘑.mp3", "", "", ""),
            new JadeVoiceInfo("龟", "/audio/voice/word/龟.mp3", "", "", ""),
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
