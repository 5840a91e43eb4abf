/*
 * Maps each sound key the finish world plays to its kind, an audio path and a note. bgm is started
 * through playMusic and the other keys through playEffect, as cars enter and leave, tiles appear,
 * are touched, judged or dropped, time runs out and the celebration plays. The v_ voice keys the
 * world requests are not in this table.
 */
package com.obmebex.ai.chinese.x.game.book46.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    /**
     * Several entries, such as car_in and the three car-exit keys, carry an empty path and only a
     * note.
     */
    public EffectInfo() {
        super();
        //@off
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_9.mp3", ""),

                new JadeEffectInfo("transition_in", "MUSIC", "", "入场，从动画开始"),

                new JadeEffectInfo("car_in", "MUSIC", "", "三辆车从上面下来，并出现轮子"),

                new JadeEffectInfo("come_up_22", "SOUND", "/audio/effect/come_up_22.mp3", "选项出现，出现一个放一次"),
                new JadeEffectInfo("touch_down_14", "SOUND", "/audio/effect/touch_down_14.mp3", "点击选项"),
                new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "选项错误并摇一摇"),
                new JadeEffectInfo("right_answer_6", "MUSIC", "/audio/effect/right_answer_6.mp3", "正确选项放到轮子上"),
                new JadeEffectInfo("come_up_23", "MUSIC", "/audio/effect/come_up_23.mp3", "选项从下面掉下去"),

                new JadeEffectInfo("car_out", "MUSIC", "", "小汽车启动并开走"),
                new JadeEffectInfo("bus_out", "MUSIC", "", "公交车启动并开走"),
                new JadeEffectInfo("train_out", "MUSIC", "", "火车车启动并开走"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),

                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
