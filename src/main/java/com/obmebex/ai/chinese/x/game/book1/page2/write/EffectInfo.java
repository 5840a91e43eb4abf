/*
 * Sound table for the writing popup: "paint" loops while the arrow is held, and "animation" is
 * music played by ShowPathsStep.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
            new JadeEffectInfo("paint", "SOUND", "/audio/effect/paint.mp3", ""),
            new JadeEffectInfo("animation", "MUSIC", "", "长动画"),
        };
    }

}
