/*
 * Voice table for the scene. Each row gives a key, an audio path, the spoken text and two empty
 * fields; v_opening has text but no path.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "我终于试到一件不大不小的衣服了，这件衣服上还有小兔子的图案，我也很喜欢。", "", ""),
                new JadeVoiceInfo("不", "/audio/voice/word/不.mp3", "不", "", ""),
                new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "小", "", ""),
                new JadeVoiceInfo("大", "/audio/voice/word/大.mp3", "大", "", ""),
                new JadeVoiceInfo("不大不小", "/audio/voice/sentence/不大不小.mp3", "不大不小", "", ""),
        };
    }
}
