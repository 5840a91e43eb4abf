/*
 * Sound table for the scene. The world plays bgm when it is marked started, and word_board is a
 * second entry keyed by name.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_25.mp3", ""),
                new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", "")
        };
    }
}
