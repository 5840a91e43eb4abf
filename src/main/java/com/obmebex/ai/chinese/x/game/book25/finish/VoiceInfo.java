/*
 * Holds the spoken lines of the book25 finish game as JadeVoiceInfo entries. They are an opening,
 * a first instruction with its wrong-answer reply, three follow-up instructions and a last one,
 * three more wrong-answer replies, a closing line, and recordings of six characters.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Instruction entries carry the pattern p1[word]p2 and leave a blank in their text where
        // the target character goes. Each character entry is keyed by the character itself and
        // puts its recording path in the second field.
        data = new JadeVoiceInfo[] {
            new JadeVoiceInfo("v_opening", "", "我又梦到了月亮，我想去月亮上玩，你能帮我一下吗？", "", "" ),
            
            new JadeVoiceInfo("v_1", "p1[word]p2", "试一试戳破包着_____字的所有泡泡", "", "选对了，报一下字" ),
            new JadeVoiceInfo("v_1_wrong", "", "不对哦，再仔细看一看", "",  "" ),

            new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，打破包着_____字的所有泡泡", "",  "" ),

            new JadeVoiceInfo("v_next_2", "p1[word]p2", "把所有____字的泡泡都打破", "",  "" ),

            new JadeVoiceInfo("v_next_3", "p1[word]p2", "点中所有____字的泡泡", "",  "" ),

            new JadeVoiceInfo("v_last", "p1[word]p2", "最后一次，点中所有包着_____字的泡泡", "",  "" ),
            
            new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "",  "" ),

            new JadeVoiceInfo("v_next_wrong_2", "", "不是这个泡泡，再试试", "",  "" ),
            
            new JadeVoiceInfo("v_next_wrong_3", "", "不是这个字，再试一次", "",  "" ),

            new JadeVoiceInfo("v_finish", "", "好棒呀，我到达了终点，今天玩得很开心。", "",  "" ),

            new JadeVoiceInfo("爬", "/audio/voice/word/爬.mp3", "", "", ""),
            new JadeVoiceInfo("明", "/audio/voice/word/明.mp3", "", "", ""),
            new JadeVoiceInfo("梦", "/audio/voice/word/梦.mp3", "", "", ""),
            new JadeVoiceInfo("睡", "/audio/voice/word/睡.mp3", "", "", ""),
            new JadeVoiceInfo("又", "/audio/voice/word/又.mp3", "", "", ""),
            new JadeVoiceInfo("床", "/audio/voice/word/床.mp3", "", "", ""),
        };

    }

}
