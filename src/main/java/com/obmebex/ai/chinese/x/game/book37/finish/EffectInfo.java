/*
 * Lists the sound table the world looks up by id, where each entry pairs an id with a playback
 * type (MUSIC or SOUND), an audio path and a text label. The three SOUND entries are the ambient
 * loops started in markEntitiesReady, and the rest are the background music and the effects played
 * by playEffect.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_31.mp3", ""),
                new JadeEffectInfo("sfx_snow", "SOUND", "", "大风雪loop"),
                new JadeEffectInfo("sfx_water", "SOUND", "", "水流loop"),
                new JadeEffectInfo("sfx_ice", "SOUND", "", "冰块loop"),
                new JadeEffectInfo("sfx_right", "MUSIC", "", "答对"),
                new JadeEffectInfo("sfx_wrong", "MUSIC", "", "答错"),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "")
        };
    }
}
