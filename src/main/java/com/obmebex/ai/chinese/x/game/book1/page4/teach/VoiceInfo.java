/*
 * Supplies the text for the teach voices v_1 and v_2 played by the teach stage; neither row gives
 * an audio path.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1", "", "看，这是大的衣服", "", ""),
                new JadeVoiceInfo("v_2", "", "这是小的帽子", "", ""),
        };
        
    }
    
}
