/*
 * Declares this game's audio effects as entries of id, type, file path and description.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        // Every id here is a name that Book20FinishWorld or AnswerDragListener passes to
        // playSound, playMusic or Audio.create; voice clips such as v_opening are not among them.
        data = new JadeEffectInfo[]{

                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_8.mp3", ""),
                new JadeEffectInfo("come_up_15", "MUSIC", "/audio/effect/come_up_15.mp3", "装着禾苗的箩筐出现"),

                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击箩筐里的禾苗"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "禾苗在错误位置，并且摇一摇"),
                new JadeEffectInfo("touch_down_6", "MUSIC", "/audio/effect/touch_down_6.mp3", "禾苗回到箩筐里"),

                new JadeEffectInfo("plant", "MUSIC", "", "种植水稻"),

                new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器下来"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "")

        };
    }
}
