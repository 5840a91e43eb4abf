/*
 * Lists the voice lines of the book44 finish page as 69 JadeVoiceInfo entries that the constructor
 * builds and stores in the inherited data field. Eleven prompt entries cover the opening, the
 * instruction, praise, encouragement and three ending variants. Eight entries hold recordings of
 * the characters that AssetInfo draws, and fifty hold spoken numbers keyed by their decimal
 * string. v_finish is the only entry whose line has a gap for a number, while v_finish_fail and
 * v_finish_more have none.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 语音资源名字
 */
public class VoiceInfo extends JadeVoiceInfo {
    /**
     * Each entry is built from a key, a second value, a text and two more values. Prompt entries
     * leave the second value empty and carry their Chinese line as text, while character and
     * number entries do the reverse, giving an mp3 path and no text. The last value is empty
     * everywhere except in v_1, whose note says the character is read out after a correct answer.
     * The eight character recordings are keyed by the character itself, so 船 maps to
     * /audio/voice/word/船.mp3.
     */
    public VoiceInfo() {
        // v_finish puts p1[number]p2 in its second value, and its text has ____ where the boat
        // count goes, just before the measure word 艘. The number clips cover keys 1 to 50 only: a
        // count of 3 looks up "3" and gets /audio/voice/number/3.mp3, while 0 or 51 has no entry
        // in this list. Key 2 is the one break in the path pattern, pointing at 两.mp3 rather than
        // 2.mp3, since 两 is the form of two spoken before a measure word.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "小帆船的帆破了，走得很慢，这样很快就会被怪物打沉的。", "", ""), 
                new JadeVoiceInfo("v_1", "", "看一看船帆上的字，把缺少的笔画写上去，就能把船帆补好了。", "", "写对了，报一下汉字"), 
                new JadeVoiceInfo("v_right_1", "", "超棒，船帆补好了", "", ""),
                new JadeVoiceInfo("v_right_2", "", "笔画写对了，很厉害哦", "", ""), 
                new JadeVoiceInfo("v_right_3", "", "看，小帆船加速了", "", ""), 
                new JadeVoiceInfo("v_encourage_1", "", "加快速度哦，加油", "", ""), 
                new JadeVoiceInfo("v_encourage_2", "", "继续努力。", "", ""), 
                new JadeVoiceInfo("v_encourage_3", "", "千万不要让小帆船被打沉下去哦。","", ""), 

                new JadeVoiceInfo("v_finish", "p1[number]p2","好棒呀，你把____艘小帆船的帆都补好了，真是个能干的小朋友！", "", ""), 
                new JadeVoiceInfo("v_finish_fail", "", "好可惜，没有补好船帆，下次继续努力吧", "", ""), 
                new JadeVoiceInfo("v_finish_more", "", "好棒呀，你把小帆船的帆都补好了，真是个能干的小朋友！", "", ""), 
                new JadeVoiceInfo("夜", "/audio/voice/word/夜.mp3", "", "", ""),
                new JadeVoiceInfo("房", "/audio/voice/word/房.mp3", "", "", ""),
                new JadeVoiceInfo("掉", "/audio/voice/word/掉.mp3", "", "", ""),
                new JadeVoiceInfo("航", "/audio/voice/word/航.mp3", "", "", ""),
                new JadeVoiceInfo("船", "/audio/voice/word/船.mp3", "", "", ""),
                new JadeVoiceInfo("行", "/audio/voice/word/行.mp3", "", "", ""),
                new JadeVoiceInfo("进", "/audio/voice/word/进.mp3", "", "", ""),
                new JadeVoiceInfo("章", "/audio/voice/word/章.mp3", "", "", ""),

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
