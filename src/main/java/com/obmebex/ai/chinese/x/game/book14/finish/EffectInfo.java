/*
 * Builds the sound-effect table for this finish game. The constructor fills the inherited data
 * array with one JadeEffectInfo per cue. Each entry gives a key, a type, an audio path and a
 * Chinese description of the scene moment the cue belongs to.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Every entry uses type MUSIC. Three keys, transition_in, scarecrow and animation, have an
        // empty path and carry only a description. Some descriptions also fix the cue's start
        // point: bird_1 starts as the bird leaves the haystack, and bird_2 starts when it flaps
        // its wings on the ground. The background entry is keyed bgm and has an empty description.
        data = new JadeEffectInfo[]{
                // BGM
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_14.mp3", ""),

                new JadeEffectInfo("transition_in", "MUSIC", "", "进场，从小鸟进来开始"),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "稻草人从下面上来"),
                new JadeEffectInfo("balloon_1", "MUSIC", "/audio/effect/balloon_1.mp3", "云彩出现"),
                new JadeEffectInfo("wind_1", "MUSIC", "/audio/effect/wind_1.mp3", "云彩吹风"),
                new JadeEffectInfo("fly_away_2", "MUSIC", "/audio/effect/fly_away_2.mp3", "汉字从稻草人身上脱离"),
                new JadeEffectInfo("come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "汉字牌从上面掉下来"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击上面的偏旁"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "偏旁在错误位置并返回"),
                new JadeEffectInfo("bird_1", "MUSIC", "/audio/effect/bird_1.mp3", "小鸟从草垛上跳到地上，离开草垛为起点"),
                new JadeEffectInfo("bird_2", "MUSIC", "/audio/effect/bird_2.mp3", "小鸟从地上开始往前跳，挥动翅膀为起点"),
                new JadeEffectInfo("correct_location_1", "MUSIC", "/audio/effect/correct_location_1.mp3", "偏旁移动到稻草人身上正确位置"),
                new JadeEffectInfo("scarecrow", "MUSIC", "", "汉字拼写正确，稻草人摇晃一下"),
                new JadeEffectInfo("bird_3", "MUSIC", "/audio/effect/bird_3.mp3", "小鸟被稻草人吓到或者吃完稻草，开始飞回草垛"),
                new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "稻草人掉下去"),
                new JadeEffectInfo("bird_4", "MUSIC", "/audio/effect/bird_4.mp3", "小鸟开始飞行吃稻草"),
                new JadeEffectInfo("bird_5", "MUSIC", "/audio/effect/bird_5.mp3", "小鸟飞出去"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("animation", "MUSIC", "", "最后的长动画，从稻草开始出现开始放"),

        };
    }
}
