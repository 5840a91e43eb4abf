/*
 * Voice table for the page5 scene: opening and finishing lines carry text without an audio path,
 * while the letters and the word have recorded clips.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Voice资源加载配置
 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {

        // The last field of v_finish holds an animation direction.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", 		"", 											"我终于开始试衣服了，这件衣服太大了，我穿上都走不了路了。", "", ""), // 片头
                new JadeVoiceInfo("v_finish", 		"", 											"呜呜，我们的“太大”两个字被小熊偷走了，这可怎么办呀？", "", "变色以后，出来一个熊手，把变白色的“太大”拿走"),  // 片尾
                
                new JadeVoiceInfo("太",  					"/audio/voice/word/太.mp3", 		"太", "", ""),
                new JadeVoiceInfo("大",  					"/audio/voice/word/大.mp3", 		"大", "", ""),
                new JadeVoiceInfo("太大", 				"/audio/voice/sentence/太大.mp3", 	"太大", "", ""),
        };
    }
}
