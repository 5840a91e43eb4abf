/*
 * Lists the sounds the finish world plays by id, each with a playback kind, an audio path and a
 * description. The world refers to these ids directly: bgm loops once entities are ready, the
 * food_ entries and touch_down_14 go with dragging, and eat_1 to eat_5 are picked by actor number
 * through "eat_" + id, so those five ids must stay in step with the actor count.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_17.mp3", ""),
                new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3", "视角拉远"),
                new JadeEffectInfo("food_in", "MUSIC", "", "推车进来"),
                new JadeEffectInfo("touch_down_14", "SOUND", "/audio/effect/touch_down_14.mp3", "选中"),
                new JadeEffectInfo("food_wrong", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "答错"),
                new JadeEffectInfo("food_back", "MUSIC", "/audio/effect/fall_to_3.mp3", "答错放回去"),
                new JadeEffectInfo("food_right", "MUSIC", "", "答对"),
                new JadeEffectInfo("eat_1", "MUSIC", "", "大儿子吃饭"),
                new JadeEffectInfo("eat_2", "MUSIC", "", "爸爸吃饭"),
                new JadeEffectInfo("eat_3", "MUSIC", "", "小儿子吃饭"),
                new JadeEffectInfo("eat_4", "MUSIC", "", "妈妈吃饭"),
                new JadeEffectInfo("eat_5", "MUSIC", "", "女儿吃饭"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("celebrate_4", "MUSIC", "/audio/effect/celebrate_4.mp3", ""),
        };
    }

}
