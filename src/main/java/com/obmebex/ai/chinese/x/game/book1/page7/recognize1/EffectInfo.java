/*
 * Lists this popup's sound effects by key, type and file, with notes on when the bee sounds play.
 * word_bee_2, the only SOUND entry, is the sound the world loops while bees are flying; the other
 * entries are MUSIC and are played by key.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("word_bee_1", "MUSIC", "/audio/effect/word_bee_1.mp3", "小蜜蜂带着汉字卡片飞进来和飞出去的时间点开始播放"),
                new JadeEffectInfo("word_bee_2", "SOUND", "/audio/effect/word_bee_2.mp3", "小蜜蜂从开始飞进来到飞出去一直循环播放"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", ""),
                new JadeEffectInfo("revert_1", "MUSIC", "/audio/effect/revert_1.mp3", ""),
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3", ""),
                new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3", ""),
        };
    }
}
