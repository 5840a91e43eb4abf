/*
 * Registers the five sound effects of this popup, each with a key, type MUSIC, an audio path and a
 * descriptive note. The keys are the ones the world plays for the entry, a touch, a wrong drop, a
 * right drop and the ant's exit.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("word_ant_1", "MUSIC", "/audio/effect/word_ant_1.mp3",
                        "蚂蚁带着汉字卡片进场，从第一只小蚂蚁开始出现开始播放"
                ),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3",
                        "点击汉字卡片里面的汉字"
                ),
                new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3",
                        "错误位置，汉字开始返回原处"
                ),
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3",
                        "汉字到下面正确位置，周围出现星星"
                ),
                new JadeEffectInfo("word_ant_2", "MUSIC", "/audio/effect/word_ant_2.mp3",
                        "蚂蚁带着卡片跳出去，从开始跳时开始播放"
                ),
        };
    }
}
