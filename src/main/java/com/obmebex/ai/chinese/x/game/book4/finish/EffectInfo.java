/*
 * Declares this round's sound table, where each entry pairs the key the world passes to playEffect
 * or playMusic, such as coin or countdown, with a category, an asset path and a note. The world
 * looks sounds up by these keys, so a name used there must appear here.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        // All entries use the MUSIC category. Some keys, such as the three extra touch_down_right
        // variants, have no asset path.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("", "MUSIC", "", ""),
                new JadeEffectInfo("transition_in", "MUSIC", "/audio/effect/transition_in_2.mp3", "小花从土里冒出来并开花，从第一朵开始冒时播放"),
                new JadeEffectInfo("countdown", "MUSIC", "/audio/effect/countdown_1.mp3", ""),
                new JadeEffectInfo("sunshine_word", "MUSIC", "/audio/effect/sunshine_word_1.mp3", "太阳光冒出并出现汉字，从第一个光开始出现时播放"),
                new JadeEffectInfo("touch_down_wrong", "MUSIC", "/audio/effect/touch_down_9.mp3", ""),
                new JadeEffectInfo("touch_down_right", "MUSIC", "/audio/effect/touch_down_10.mp3", ""),
                new JadeEffectInfo("touch_down_right_1", "MUSIC", "", ""),
                new JadeEffectInfo("touch_down_right_2", "MUSIC", "", ""),
                new JadeEffectInfo("touch_down_right_3", "MUSIC", "", ""),
                new JadeEffectInfo("coin", "MUSIC", "/audio/effect/coin_1.mp3", ""),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
