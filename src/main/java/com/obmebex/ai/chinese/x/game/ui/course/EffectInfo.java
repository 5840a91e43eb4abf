/*
 * Defines the course screen's three sounds: the background music bgm, of kind MUSIC and played
 * from bgm_36.mp3, and two tap effects, touch_down_13 and touch_down_16, of kind SOUND.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.jade.JadeEffectInfo;

/** 音频信息 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm"                    , "MUSIC" , "/audio/bgm/bgm_36.mp3"       , ""),
                new JadeEffectInfo("touch_down_13"           , "SOUND" , "/audio/effect/touch_down_13.mp3" , ""),
                new JadeEffectInfo("touch_down_16"           , "SOUND" , "/audio/effect/touch_down_16.mp3" , ""),
        };
    }

}
