/*
 * Sounds for the main scene: the scene world starts bgm in markStarted, and the teach world plays
 * word_board while putting the board away.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_21.mp3", ""),
                new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", ""),
        };
    }
}
