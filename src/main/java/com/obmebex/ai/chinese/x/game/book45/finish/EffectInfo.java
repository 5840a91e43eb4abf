/*
 * Builds a fixed table of audio cues for one game scene: a background track, then effect rows that
 * pair a key with a playback type, a resource path and a note on when to play it. The notes follow
 * the scene's order, from entrance through the fish-tank and cart moves to the answer taps, and
 * the list ends with three rows that carry no note.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * Extends the very type it stores, so the holder and every row are JadeEffectInfo; only the
 * inherited data field is set here.
 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Only touch_down_1 uses SOUND; every other row, the bgm row included, uses MUSIC. Rows
        // with an empty path still keep their key and note.
        data = new JadeEffectInfo[]{

                // bgm
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_12.mp3", ""),
                // effect
                new JadeEffectInfo("transition_in_1", "MUSIC", "", "入场，从动画开始"),
                new JadeEffectInfo("fish_tank_1", "MUSIC", "", "机械臂夹着鱼缸下来，从机械臂出现开始放"),
                new JadeEffectInfo("cart_1", "MUSIC", "/audio/effect/cart_1.mp3", "小推车从左边进来"),
                new JadeEffectInfo("water_11", "MUSIC", "/audio/effect/water_11.mp3", "鱼缸从落地开始放到离地停止，循环"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "点击错误的鱼"),
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击正确的鱼"),
                new JadeEffectInfo("fall_to_1", "MUSIC", "", "正确的鱼袋子落到小推车里"),

                new JadeEffectInfo("cart_2", "MUSIC", "/audio/effect/cart_2.mp3", "小推车从右边出去"),
                new JadeEffectInfo("mechanical_3", "MUSIC", "/audio/effect/mechanical_3.mp3", "鱼缸向上离开，从鱼缸离地开始"),

                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

        };
    }
}
