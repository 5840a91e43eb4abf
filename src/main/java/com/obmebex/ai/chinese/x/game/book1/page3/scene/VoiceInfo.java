/*
 * Voice lines for the main scene, each keyed by name with an audio path and its spoken text: an
 * opening line, the single characters 一, 小 and 大, and the sentence 一大一小 built from them.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "看一看我手上拿着的衣服，一件是大的，一件是小的。", "", ""),
                new JadeVoiceInfo("一", "/audio/voice/word/一.mp3", "一", "", ""),
                new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "小", "", ""),
                new JadeVoiceInfo("大", "/audio/voice/word/大.mp3", "大", "", ""),
                new JadeVoiceInfo("一大一小", "/audio/voice/sentence/一大一小.mp3", "一大一小", "", ""),
        };
    }
}
