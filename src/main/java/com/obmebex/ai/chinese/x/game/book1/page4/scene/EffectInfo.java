/*
 * Lists the scene's audio cues by key. markStarted plays bgm as background music, and word_board
 * is a second MUSIC cue.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_22.mp3", ""),
                new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", ""),
        };

    }

}
