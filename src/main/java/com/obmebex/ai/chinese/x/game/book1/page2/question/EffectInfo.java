/*
 * Lists the question popup's sound effects: transition_in for each falling board, the per-key
 * sounds for wrong scene taps, the duck sound when a number is placed, touch_down_7 and
 * touch_down_8 for wrong and right board picks, and flip_over when the other boards turn.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    {
        String P = "";
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("transition_in", "SOUND", "/audio/effect/transition_in_1.mp3", "游戏进场选项卡片掉下来,3次"),
                new JadeEffectInfo("touch_down_6", "MUSIC", "/audio/effect/touch_down_6.mp3", "点击衣柜上面的衣服"),
                new JadeEffectInfo("touch_down_3", "MUSIC", "/audio/effect/touch_down_3.mp3", "点击衣柜下面的衣服"),
                new JadeEffectInfo("touch_down_horse", "MUSIC", P, "点击小马"),
                new JadeEffectInfo("touch_down_3", "MUSIC", "/audio/effect/touch_down_3.mp3", "点击妈妈手里的衣服"),
                new JadeEffectInfo("touch_down_duck", "SOUND", P, "点击鸭子，鸭子叫"),
                new JadeEffectInfo("touch_down_7", "MUSIC", "/audio/effect/touch_down_7.mp3", "点击错误答案"),
                new JadeEffectInfo("touch_down_8", "MUSIC", "/audio/effect/touch_down_8.mp3", "点击正确答案"),
                new JadeEffectInfo("flip_over", "MUSIC", "/audio/effect/flip_over_1.mp3", "点击正确答案之后错误答案翻转过去")
        };
    }
}
