/*
 * Effect table for the finishing popup, holding the touch_down_17 sound that the next button plays
 * when touched.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("touch_down_17", "SOUND", "/audio/effect/touch_down_17.mp3", "")
        };
    }

}
