/*
 * Lists the sound effect keys the world passes to playEffect, each with an optional file name and
 * a note on when it plays.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("transition_in", "MUSIC", "", "在进场选项出现时播放"),
                new JadeEffectInfo("touch_down_wrong_answer", "MUSIC", "touch_wrong_answer.mp3", "点下错误的选项"),
                new JadeEffectInfo("shake", "MUSIC", "", "点下错误的选项后衣服抖动"),
                new JadeEffectInfo("touch_down_right_answer", "MUSIC", "touch_right_answer.mp3", "点下正确的选项"),
                new JadeEffectInfo("spread", "MUSIC", "", "点下正确的选项后衣服散开")
        };
    }
}
