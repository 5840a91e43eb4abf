/*
 * Defines the voice lines for the same ping-pong word game by filling the inherited data array
 * with JadeVoiceInfo entries of five strings each: a key, a path or pattern, the spoken text, an
 * empty field and a note. Three groups share the array: prompt and result lines keyed v_..., whose
 * path field is empty; single-character entries keyed by the character itself; and number entries
 * keyed "1" to "50". The note on v_1 asks for the hit character to be read out, which the
 * character entries supply, while the number entries supply the count for v_finish.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Character entries follow one form: key X maps to /audio/voice/word/X.mp3, so adding a character
 * means adding one entry shaped the same way.
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * There are three wrong-answer lines, v_wrong_1 to v_wrong_3, and the note on the first marks
     * them for a random pick. The end of the round has three lines: v_finish_fail, noted for zero
     * hits; v_finish_more, noted for more than 20; and v_finish, whose text holds a blank for the
     * count.
     */
    public VoiceInfo() {
        // v_finish alone puts the pattern p1[number]p2 in its second field, and its text leaves
        // ____ where the number goes. Number keys map to files named by the same digits, except
        // key "2", which points at 两.mp3, the form Chinese uses before a counted noun, so looking
        // up "2" yields 两 rather than 二. There is no key "0" and none above "50", so a count
        // outside 1 to 50 finds no number entry here.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo( "v_opening", "", "我们来打乒乓球吧", "", "" ),
                new JadeVoiceInfo( "v_1", "", "根据球桶上的汉字，选择正确的球拍，就能打到球了", "", "打到了报一下字" ),
                new JadeVoiceInfo( "v_wrong_1", "", "不对哦，不是这个字，下次继续努力", "", "random一下" ),
                new JadeVoiceInfo( "v_wrong_2", "", "选错了，下次加油", "", "" ),
                new JadeVoiceInfo( "v_wrong_3", "", "好可惜，这次没有打到", "", "" ),
                new JadeVoiceInfo( "v_finish", "p1[number]p2", "超级棒，你打到了____个乒乓球，是不是玩的很开心", "", "" ),
                new JadeVoiceInfo( "v_finish_fail", "", "很遗憾，这次没有打到乒乓球，下次继续努力", "", "一个都没有" ),
                new JadeVoiceInfo( "v_finish_more", "", "你打到了好多乒乓球，很厉害哦", "", "超过20个" ),
                new JadeVoiceInfo( "乒", "/audio/voice/word/乒.mp3", "", "", "" ),
                new JadeVoiceInfo( "乓", "/audio/voice/word/乓.mp3", "", "", "" ),
                new JadeVoiceInfo( "原", "/audio/voice/word/原.mp3", "", "", "" ),
                new JadeVoiceInfo( "吗", "/audio/voice/word/吗.mp3", "", "", "" ),
                new JadeVoiceInfo( "摆", "/audio/voice/word/摆.mp3", "", "", "" ),
                new JadeVoiceInfo( "摇", "/audio/voice/word/摇.mp3", "", "", "" ),
                new JadeVoiceInfo( "蛋", "/audio/voice/word/蛋.mp3", "", "", "" ),
                new JadeVoiceInfo( "1", "/audio/voice/number/1.mp3", "", "", "" ),
                new JadeVoiceInfo( "2", "/audio/voice/number/两.mp3", "", "", "" ),
                new JadeVoiceInfo( "3", "/audio/voice/number/3.mp3", "", "", "" ),
                new JadeVoiceInfo( "4", "/audio/voice/number/4.mp3", "", "", "" ),
                new JadeVoiceInfo( "5", "/audio/voice/number/5.mp3", "", "", "" ),
                new JadeVoiceInfo( "6", "/audio/voice/number/6.mp3", "", "", "" ),
                new JadeVoiceInfo( "7", "/audio/voice/number/7.mp3", "", "", "" ),
                new JadeVoiceInfo( "8", "/audio/voice/number/8.mp3", "", "", "" ),
                new JadeVoiceInfo( "9", "/audio/voice/number/9.mp3", "", "", "" ),
                new JadeVoiceInfo( "10", "/audio/voice/number/10.mp3", "", "", "" ),
                new JadeVoiceInfo( "11", "/audio/voice/number/11.mp3", "", "", "" ),
                new JadeVoiceInfo( "12", "/audio/voice/number/12.mp3", "", "", "" ),
                new JadeVoiceInfo( "13", "/audio/voice/number/13.mp3", "", "", "" ),
                new JadeVoiceInfo( "14", "/audio/voice/number/14.mp3", "", "", "" ),
                new JadeVoiceInfo( "15", "/audio/voice/number/15.mp3", "", "", "" ),
                new JadeVoiceInfo( "16", "/audio/voice/number/16.mp3", "", "", "" ),
                new JadeVoiceInfo( "17", "/audio/voice/number/17.mp3", "", "", "" ),
                new JadeVoiceInfo( "18", "/audio/voice/number/18.mp3", "", "", "" ),
                new JadeVoiceInfo( "19", "/audio/voice/number/19.mp3", "", "", "" ),
                new JadeVoiceInfo( "20", "/audio/voice/number/20.mp3", "", "", "" ),
                new JadeVoiceInfo( "21", "/audio/voice/number/21.mp3", "", "", "" ),
                new JadeVoiceInfo( "22", "/audio/voice/number/22.mp3", "", "", "" ),
                new JadeVoiceInfo( "23", "/audio/voice/number/23.mp3", "", "", "" ),
                new JadeVoiceInfo( "24", "/audio/voice/number/24.mp3", "", "", "" ),
                new JadeVoiceInfo( "25", "/audio/voice/number/25.mp3", "", "", "" ),
                new JadeVoiceInfo( "26", "/audio/voice/number/26.mp3", "", "", "" ),
                new JadeVoiceInfo( "27", "/audio/voice/number/27.mp3", "", "", "" ),
                new JadeVoiceInfo( "28", "/audio/voice/number/28.mp3", "", "", "" ),
                new JadeVoiceInfo( "29", "/audio/voice/number/29.mp3", "", "", "" ),
                new JadeVoiceInfo( "30", "/audio/voice/number/30.mp3", "", "", "" ),
                new JadeVoiceInfo( "31", "/audio/voice/number/31.mp3", "", "", "" ),
                new JadeVoiceInfo( "32", "/audio/voice/number/32.mp3", "", "", "" ),
                new JadeVoiceInfo( "33", "/audio/voice/number/33.mp3", "", "", "" ),
                new JadeVoiceInfo( "34", "/audio/voice/number/34.mp3", "", "", "" ),
                new JadeVoiceInfo( "35", "/audio/voice/number/35.mp3", "", "", "" ),
                new JadeVoiceInfo( "36", "/audio/voice/number/36.mp3", "", "", "" ),
                new JadeVoiceInfo( "37", "/audio/voice/number/37.mp3", "", "", "" ),
                new JadeVoiceInfo( "38", "/audio/voice/number/38.mp3", "", "", "" ),
                new JadeVoiceInfo( "39", "/audio/voice/number/39.mp3", "", "", "" ),
                new JadeVoiceInfo( "40", "/audio/voice/number/40.mp3", "", "", "" ),
                new JadeVoiceInfo( "41", "/audio/voice/number/41.mp3", "", "", "" ),
                new JadeVoiceInfo( "42", "/audio/voice/number/42.mp3", "", "", "" ),
                new JadeVoiceInfo( "43", "/audio/voice/number/43.mp3", "", "", "" ),
                new JadeVoiceInfo( "44", "/audio/voice/number/44.mp3", "", "", "" ),
                new JadeVoiceInfo( "45", "/audio/voice/number/45.mp3", "", "", "" ),
                new JadeVoiceInfo( "46", "/audio/voice/number/46.mp3", "", "", "" ),
                new JadeVoiceInfo( "47", "/audio/voice/number/47.mp3", "", "", "" ),
                new JadeVoiceInfo( "48", "/audio/voice/number/48.mp3", "", "", "" ),
                new JadeVoiceInfo( "49", "/audio/voice/number/49.mp3", "", "", "" ),
                new JadeVoiceInfo( "50", "/audio/voice/number/50.mp3", "", "", "" ),
        };
    }
}
