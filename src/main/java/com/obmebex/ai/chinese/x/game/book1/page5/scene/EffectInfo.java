/*
 * Sound table for the page5 scene; the world plays the bgm entry when it starts.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        data = new JadeEffectInfo[] { 
        		new JadeEffectInfo("bgm", 			"MUSIC", 	"/audio/bgm/bgm_23.mp3", ""),
        		new JadeEffectInfo("word_board", 	"MUSIC", 	"/audio/effect/word_board_1.mp3", ""),
        };
        
    }

}
