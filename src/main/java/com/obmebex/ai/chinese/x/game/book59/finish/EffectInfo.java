/*
 * Fills the inherited data array with the 12 sound entries of a book59 finish round, each holding
 * a key, a kind (MUSIC or SOUND), an audio path and a note on when it plays.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Only touch_down_13 is of kind SOUND. Six entries have an empty path: transition_in,
        // pop_up and the four answer entries. According to their notes, the answer entries ending
        // in _1 belong to the left and right options, and those ending in _2 belong to the middle
        // one.
        data = new JadeEffectInfo[]{
            new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_12.mp3", ""),

            new JadeEffectInfo("transition_in", "MUSIC", "", "进场：怪物上去，夹子出现"),

            new JadeEffectInfo("appear_2", "MUSIC", "/audio/effect/appear_2.mp3", "小洞出现"),

            new JadeEffectInfo("pop_up", "MUSIC", "", "动物等从小洞里冒出来"),

            new JadeEffectInfo("touch_down_13", "SOUND", "/audio/effect/touch_down_13.mp3", "点击选择选项"),

            new JadeEffectInfo("wrong_answer_1", "MUSIC", "", "左右两边的错误选项：夹子开始动直到回归原处"),

            new JadeEffectInfo("right_answer_1", "MUSIC", "", "左右两边的正确选项：夹子开始动直到回归原处"),

            new JadeEffectInfo("wrong_answer_2", "MUSIC", "", "中间的错误选项：夹子开始动直到回归原处"),

            new JadeEffectInfo("right_answer_2", "MUSIC", "", "中间的正确选项：夹子开始动直到回归原处"),

            new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),

            new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),

            new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }

}
