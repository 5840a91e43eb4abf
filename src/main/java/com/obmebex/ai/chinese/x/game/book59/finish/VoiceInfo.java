/*
 * Voice table for the book59 finish game, listing spoken prompts and the audio clips behind them.
 * The single constructor fills the inherited data array with JadeVoiceInfo entries. The first
 * argument of each entry is the name it is listed under. The second argument is a clip path, an
 * empty string or, once, a template. The third argument is the spoken Chinese text, and the fifth
 * is a note. Prompt entries carry text but no path, while the word, number, color and animal
 * entries carry a path but no text.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * This subclass adds no fields or methods. It keeps the whole table in the inherited data field
 * rather than describing one clip itself.
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Each new instance builds a new array, so separate instances do not share their entry objects
     * through this constructor.
     */
    public VoiceInfo() {

        // The entries fall into eight groups. The first is the opening prompt, then the
        // first-round right and wrong replies, then three right and three wrong variants for later
        // rounds. The note on v_next_right_1 asks for the right and wrong feedback to be random
        // from the second round on. The finish group holds three replies: one with a count, one
        // for no catch and one for many. Its v_finish entry has the template p1[number]p2 in place
        // of a path, matching the blank in its text. After these come five single-character word
        // clips and the number clips for 1 to 50, so a count above 50 has no clip in this table.
        // The number "2" is the only one whose file name differs from its key. The color and
        // animal clips end the table and are given bare file names with no directory.
        data = new JadeVoiceInfo[] {

    		new JadeVoiceInfo("v_opening", "", "我们来玩个夹娃娃的小游戏吧", "", ""),        		
        	new JadeVoiceInfo("v_1", "", "看一看机械手臂上面的字，把正确的东西夹起来", "", ""),
        	new JadeVoiceInfo("v_1_right", "", "找对了，好棒哦", "", "对了以后报一下字"),
        	new JadeVoiceInfo("v_1_wrong", "", "不对哦，再试试", "", ""),
        	
        	new JadeVoiceInfo("v_next_right_1", "", "超棒的，又夹到了一个娃娃", "", "第二次开始，random一下对错的反馈"),
        	new JadeVoiceInfo("v_next_right_2", "", "找对了，再接再厉", "", ""),
        	new JadeVoiceInfo("v_next_right_3", "", "夹到啦，你很厉害哦", "", ""),
        	new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
        	new JadeVoiceInfo("v_next_wrong_2", "", "好可惜，选错了，再仔细看一看", "", ""),
        	new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，换一个东西再试试", "", ""),
        	
        	new JadeVoiceInfo("v_finish", "p1[number]p2", "好棒呀，你夹到了______个娃娃，你很厉害哦。", "", ""),
        	new JadeVoiceInfo("v_finish_fail", "", "这次没有夹到娃娃，别灰心，下次一定可以的", "", ""),
        	new JadeVoiceInfo("v_finish_more", "", "好棒呀，你夹到了这么多娃娃，你很厉害哦。", "", ""),

        	new JadeVoiceInfo("熊", "/audio/voice/word/熊.mp3", "", "", ""),
        	new JadeVoiceInfo("扇", "/audio/voice/word/扇.mp3", "", "", ""),
        	new JadeVoiceInfo("各", "/audio/voice/word/各.mp3", "", "", ""),
        	new JadeVoiceInfo("种", "/audio/voice/word/种.mp3", "", "", ""),
        	new JadeVoiceInfo("猜", "/audio/voice/word/猜.mp3", "", "", ""),
        	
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

        	new JadeVoiceInfo("红色", "红色.mp3", "", "", ""),
        	new JadeVoiceInfo("蓝色", "蓝色.mp3", "", "", ""),
        	new JadeVoiceInfo("绿色", "绿色.mp3", "", "", ""),
        	new JadeVoiceInfo("黄色", "黄色.mp3", "", "", ""),
        	new JadeVoiceInfo("黑色", "黑色.mp3", "", "", ""),
        	new JadeVoiceInfo("白色", "白色.mp3", "", "", ""),
        	
        	new JadeVoiceInfo("小象", "小象.mp3", "", "", ""),
        	new JadeVoiceInfo("熊猫", "熊猫.mp3", "", "", ""),
        	new JadeVoiceInfo("小兔子", "小兔子.mp3", "", "", ""),
        	new JadeVoiceInfo("小猫", "小猫.mp3", "", "", ""),
        	new JadeVoiceInfo("小老鼠", "小老鼠.mp3", "", "", ""),
        	new JadeVoiceInfo("小猪", "小猪.mp3", "", "", ""),
        	
        };
    }
}
