/*
 * Sound table for the teach popup, keyed by the names the teach world passes to playSound.
 * lift_up_clothes plays twice in step 1 and come_up when the boards rise. touch_down_8 and
 * touch_down_9 mark right and wrong taps, flip_over plays when the other boards turn, and paper
 * and down play during the reward.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                // step 1
                new JadeEffectInfo("lift_up_clothes", "SOUND", "/audio/effect/touch_down_4.mp3", "举起衣服，两次"),
                // step 2
                new JadeEffectInfo("come_up", "MUSIC", "/audio/effect/come_up_3.mp3", "下面的选项出现"),

                new JadeEffectInfo("touch_down_9", "MUSIC", "/audio/effect/touch_down_9.mp3", "点击错误选项"),
                new JadeEffectInfo("touch_down_8", "MUSIC", "/audio/effect/touch_down_8.mp3", "点击正确选项"),
                new JadeEffectInfo("flip_over", "MUSIC", "/audio/effect/flip_over_1.mp3", "点击正确选项后其他选项翻过去"),
                new JadeEffectInfo("paper", "MUSIC", "/audio/effect/paper_1.mp3", "纸片出现"),
                new JadeEffectInfo("down", "MUSIC", "", "“1”放倒成“一”"),
        };
    }
}
