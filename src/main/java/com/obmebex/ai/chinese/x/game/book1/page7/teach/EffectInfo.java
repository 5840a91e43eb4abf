/*
 * Sound table for the teaching popup. Each row gives a key, a type, a path and a note on when it
 * plays. The world plays paper_6 as the cards rise, touch_down_1 on a press, paper_5 on flips,
 * right_answer_3 with the mark, paper_3 as cards drop and celebrate_1 at the end.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("paper_6", "MUSIC", "/audio/effect/paper_6.mp3", "两个选项卡片从下面升起来"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击卡片选项"),
                new JadeEffectInfo("paper_5", "MUSIC", "/audio/effect/paper_5.mp3", "错误卡片翻转过去"),
                new JadeEffectInfo("right_answer_3", "MUSIC", "/audio/effect/right_answer_3.mp3", "正确卡片右下角出现√号"),
                new JadeEffectInfo("paper_3", "MUSIC", "/audio/effect/paper_3.mp3", "卡片从下面掉下去"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "小孩举起手庆祝")
        };
    }
}
