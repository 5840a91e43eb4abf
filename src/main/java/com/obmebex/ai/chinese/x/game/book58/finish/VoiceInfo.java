/*
 * Fills the inherited data array with the voice lines for a round in which a bird is sent home to
 * a house marked with a character, so the JadeVoiceInfo base can find them by key. Each entry
 * holds five strings: a key, a second field that is either a slot pattern such as p1[word]p2 or an
 * audio path, the prompt text, an empty fourth field and an optional note. The 16 prompts keyed v_
 * come first, then 6 single-character entries with word audio, then 50 entries keyed 1 to 50 with
 * number audio. The [word] and [number] slots in the prompt patterns line up with those two later
 * groups.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Declares no fields or methods of its own, so the base type serves both as the table and as the
 * type of each row in it.
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * The whole table is built here, so a new instance is ready with no further calls, and every
     * key, path and text is a literal rather than computed.
     */
    public VoiceInfo() {
        // Assigning data replaces whatever array the parent held. The prompts cover the opening,
        // the first question with its right and wrong replies, three next-question variants, three
        // right and three wrong follow-ups, and three endings. The notes on v_next_1 and
        // v_next_right_1 mark the numbered variants as meant to be picked at random from the
        // second round on. Only the 6 characters 池, 洞, 跟, 错, 盖 and 象 have word audio. Number keys
        // cover whole counts from 1 to 50; for example, 3 maps to /audio/voice/number/3.mp3, and a
        // count outside that range has no entry. Key 2 is the only number whose file name differs
        // from its key, pointing to 两.mp3.
        data = new JadeVoiceInfo[]{
            new JadeVoiceInfo("v_opening", "", "我们来送小鸟回家吧", "", ""),
            new JadeVoiceInfo("v_1", "p1[word]p2", "点一点右边的方向键，把小鸟送回写着___字的家", "", ""),
            new JadeVoiceInfo("v_1_right", "", "好棒哦，小鸟安全到家了", "", "放对了报一下字"),
            new JadeVoiceInfo("v_1_wrong", "p1[word]p2", "这间房子不是小鸟的家，要把小鸟送回写着____字的房子", "", ""),
            new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，把小鸟送回写着____字的房子", "", "random一下"),
            new JadeVoiceInfo("v_next_2", "p1[word]p2", "这次小鸟要回写着______字的家", "", ""),
            new JadeVoiceInfo("v_next_3", "p1[word]p2", "把小鸟送回写着____字的家", "", ""),
            new JadeVoiceInfo("v_next_right_1", "", "超棒的，又一只小鸟回家了", "", "第二次开始，random一下对错的反馈"),
            new JadeVoiceInfo("v_next_right_2", "", "找对了，再接再厉", "", ""),
            new JadeVoiceInfo("v_next_right_3", "", "小鸟到家啦，你很厉害哦", "", ""),
            new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试试", "", ""),
            new JadeVoiceInfo("v_next_wrong_2", "", "房子选错了，再仔细看一看", "", ""),
            new JadeVoiceInfo("v_next_wrong_3", "", "不太对哦，换一个房子再试试", "", ""),
            new JadeVoiceInfo("v_finish", "p1[number]p2", "好棒呀，你把______只小鸟都安全送回家了，谢谢你。", "", ""),
            new JadeVoiceInfo("v_finish_fail", "", "很可惜，没有成功送小鸟回家，下次继续加油", "", ""),
            new JadeVoiceInfo("v_finish_more", "", "好棒呀，你把小鸟都安全送回家了，谢谢你。", "", ""),

            new JadeVoiceInfo("池", "/audio/voice/word/池.mp3", "", "", ""),
            new JadeVoiceInfo("洞", "/audio/voice/word/洞.mp3", "", "", ""),
            new JadeVoiceInfo("跟", "/audio/voice/word/跟.mp3", "", "", ""),
            new JadeVoiceInfo("错", "/audio/voice/word/错.mp3", "", "", ""),
            new JadeVoiceInfo("盖", "/audio/voice/word/盖.mp3", "", "", ""),
            new JadeVoiceInfo("象", "/audio/voice/word/象.mp3", "", "", ""),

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
