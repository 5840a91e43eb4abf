/*
 * Registers the sound cues the question world plays, each with a key, a playback type, a file path
 * and a note on when it sounds. light_1 and light_2 are played by the finish sequence through
 * Audio.create, and the rest through playEffect.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("word_board_1", "SOUND", "/audio/effect/word_board_1.mp3", "牌子从下面上来"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击牌子上的图案"),
                new JadeEffectInfo("revert_1", "MUSIC", "/audio/effect/revert_1.mp3", "移动到错误位置，图案开始返回"),
                new JadeEffectInfo("right_answer", "MUSIC", "", "图案到衣服上面，并伴随衣服抖动"),
                new JadeEffectInfo("light_1", "MUSIC", "/audio/effect/light_1.mp3", "灯打开照到衣服上"),
                new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "衣服开始抖动"),
                new JadeEffectInfo("light_2", "MUSIC", "/audio/effect/light_2.mp3", "移动灯光")

        };
    }
}
