/*
 * Declares the write popup's sound effects. paint loops while the trace control is held, point
 * plays for each reached bubble, and star, typed MUSIC unlike the other two, plays when a letter
 * is finished.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        super();

        data = new JadeEffectInfo[]{
                new JadeEffectInfo("paint", "SOUND", "/audio/effect/paint.mp3", ""),
                new JadeEffectInfo("point", "SOUND", "/audio/effect/point_1.mp3", ""),
                new JadeEffectInfo("star", "MUSIC", "/audio/effect/star_2.mp3", "")
        };
    }

}
