/*
 * Registers the "paint" sound that loops while the tracer is held down.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("paint", "SOUND", "/audio/effect/paint.mp3", "")
        };
    }
}
