/*
 * Maps voice keys to audio paths and Chinese text. The rows are an opening narration with no path,
 * the single characters 小 and 大, and the phrase 大大小小. These characters match the letter-named
 * scene assets.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {

        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening","", "这家店里什么衣服都有，看一看这些挂着的衣服，有的大，有的小，大大小小都不一样。",  "", ""),
                new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "小", "", ""),
                new JadeVoiceInfo("大", "/audio/voice/word/大.mp3", "大", "", ""),
                new JadeVoiceInfo("大大小小", "/audio/voice/sentence/大大小小.mp3", "大大小小", "", ""),
        };
        
    }
    
}
