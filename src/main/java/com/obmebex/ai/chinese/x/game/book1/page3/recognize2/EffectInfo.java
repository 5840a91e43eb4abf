/*
 * Sound effects keyed by the names the world passes to playEffect. Each entry gives a type, an
 * audio path and a note on when it plays. Lookups go by key, so a key and its file name can
 * differ.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        this.data = new JadeEffectInfo[] { new JadeEffectInfo("lift_up_clothes", "MUSIC", "/audio/effect/touch_down_4.mp3",
        		"从身后拿出小衣服"),
        		new JadeEffectInfo("fall_to", "MUSIC", "/audio/effect/fall_to_1.mp3", "木牌落到孩子手中，到手中瞬间开始"),
        		new JadeEffectInfo("come_up", "MUSIC", "/audio/effect/come_up_4.mp3", "下面的选项出现，出现瞬间开始播放"),
        		
        		new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击答案选项"),
        		new JadeEffectInfo("revert", "MUSIC", "/audio/effect/revert_1.mp3", "错误选项到答案框并开始返回原处"),
        		new JadeEffectInfo("right_answer", "MUSIC", "/audio/effect/right_answer_1.mp3", "正确选项到答案框"),
        		new JadeEffectInfo("lift_up", "MUSIC", "/audio/effect/lift_up_1.mp3", "举起牌子并提起衣服"),
        		new JadeEffectInfo("throw", "MUSIC", "", "举起牌子扔掉"),
        };
    }
}
