/*
 * Declares the sound effects that the World plays by key, each with a Chinese note on when it
 * plays.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Keys must match the World's calls: transition_in and transition_out play as the scene
        // enters and leaves, the two touch_down keys play on wrong and right taps, star, move and
        // drop_down belong to the right-answer timeline, and write is looped while the word is
        // drawn.
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("transition_in", "MUSIC", "", "在进场时播放"),
                new JadeEffectInfo("touch_down_wrong_answer", "MUSIC", "touch_wrong_answer.mp3", "点下错误的衣服"),
                new JadeEffectInfo("touch_down_right_answer", "MUSIC", "touch_right_answer.mp3", "点下正确的衣服"),
                new JadeEffectInfo("star", "MUSIC", "", "点下正确衣服后星星出来"),
                new JadeEffectInfo("move", "MUSIC", "", "衣架上的衣服移动到右边"),
                new JadeEffectInfo("drop_down", "MUSIC", "", "左边衣服掉下来"),
                new JadeEffectInfo("transition_out", "MUSIC", "", "出场时播放"),
                new JadeEffectInfo("write", "MUSIC", "", "开始写字")
        };
    }
}
