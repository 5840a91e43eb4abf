/*
 * Declares the book20 finish game's voice entries as JadeVoiceInfo records in the inherited data
 * array. Prompt entries keyed v_ leave the second field empty and hold their spoken text in the
 * third. Single-character entries point the second field at an mp3 under /audio/voice/word
 * instead.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The 长 entry's file name is not the bare key, so a path cannot be rebuilt from a key
        // alone. The v_1 entry also carries a note in its fifth field.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "我们一起来水田里面插秧吧", "", ""),
                new JadeVoiceInfo("v_1", "", "根据篮子上的字，找到水田里对应的图片，把小禾苗插进正确的地方。", "", "放对了报一下字"),
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，再看一看", "", ""),
                new JadeVoiceInfo("v_1_finish", "", "真不错，这一篮小禾苗都插好了。", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看看", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个地方，再看一看吧", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "地方找错了，再试一试", "", ""),
                new JadeVoiceInfo("v_finish", "", "超棒的，你插上了这么多小禾苗，真能干！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "没有成功插上小禾苗，不过别灰心，下次继续努力", "", ""),

                new JadeVoiceInfo("土", "/audio/voice/word/土.mp3", "", "", ""),
                new JadeVoiceInfo("田", "/audio/voice/word/田.mp3", "", "", ""),
                new JadeVoiceInfo("禾", "/audio/voice/word/禾.mp3", "", "", ""),
                new JadeVoiceInfo("米", "/audio/voice/word/米.mp3", "", "", ""),
                new JadeVoiceInfo("苗", "/audio/voice/word/苗.mp3", "", "", ""),
                new JadeVoiceInfo("长", "/audio/voice/word/长_zhang3.mp3", "", "", ""),
        };
    }
}
