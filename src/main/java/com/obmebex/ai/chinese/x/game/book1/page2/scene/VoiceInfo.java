/*
 * Voice table for the scene, with one entry keyed and captioned by 小 and its audio path.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "小", "", ""),
        };
    }

}
