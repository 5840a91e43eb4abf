/*
 * Sound table for the scene: bgm is played by markStarted, and word_board is fetched through
 * sceneAsset.getSound by the teach world.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_20.mp3", ""),
                new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", ""),
        };
    }
}
