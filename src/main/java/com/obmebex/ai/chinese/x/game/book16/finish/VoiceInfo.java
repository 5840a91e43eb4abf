/*
 * Lists the voice lines of the book 16 finish scene as entries of key, audio path, text, an empty
 * field and a note. The spoken prompts (opening, instruction, two encouragements, success and
 * failure) have no path but carry a Chinese text. The seven character entries have a path and no
 * text.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    /**
     * The character keys match the question_ and word_ images that AssetInfo declares for the same
     * seven characters.
     */
    public VoiceInfo () {
        // @formatter:off
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "炮手就位，马上开炮", "", ""),
                new JadeVoiceInfo("v_1", "", "先看一看大炮身上的字，按住大炮左右移动，来打中写着一样汉字的小星星气球吧。", "", "对了报一下字"),
                new JadeVoiceInfo("v_encourage_1", "", "加快速度来发射炮弹吧", "", ""),
                new JadeVoiceInfo("v_encourage_2", "", "加速加速，打到更多小星星", "", ""),
                new JadeVoiceInfo("v_finish", "", "超级棒，你真是一个合格的小炮手。", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "这次没有打到星星，好可惜，下次加油哦", "", ""),
                new JadeVoiceInfo("个", "/audio/voice/word/个.mp3", "", "", ""),
                new JadeVoiceInfo("亮", "/audio/voice/word/亮.mp3", "", "", ""),
                new JadeVoiceInfo("只", "/audio/voice/word/只_zhi3.mp3", "", "", ""),
                new JadeVoiceInfo("多", "/audio/voice/word/多.mp3", "", "", ""),
                new JadeVoiceInfo("山", "/audio/voice/word/山.mp3", "", "", ""),
                new JadeVoiceInfo("星", "/audio/voice/word/星.mp3", "", "", ""),
                new JadeVoiceInfo("看", "/audio/voice/word/看.mp3", "", "", ""),
        
        };
        // @formatter:on
    }
}
