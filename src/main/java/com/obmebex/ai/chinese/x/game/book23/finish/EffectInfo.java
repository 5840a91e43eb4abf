/*
 * Registers the game's audio: each entry maps a key used by playMusic, playSound and stopByName to
 * a type (MUSIC or SOUND), a file path and an optional description.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // fly_3 is registered as MUSIC, so the world loops it with playSound and stops it by name
        // when the card exits.
        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_17.mp3", ""),

                new JadeEffectInfo("fly_3", "MUSIC", "/audio/effect/fly_3.mp3", "汉字从下面飞上来，循环"),

                new JadeEffectInfo("correct_location_2", "SOUND", "/audio/effect/correct_location_2.mp3", "汉字的各个部首出现"),

                new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "点击错误的位置，出现：X"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击汉字的偏旁部首"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "汉字偏旁部首移动到错误位置并摇动"),
                new JadeEffectInfo("right_answer_1", "MUSIC", "/audio/effect/right_answer_1.mp3", "汉字偏旁部首移动到正确位置并冒星星"),

                new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器出现"),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
