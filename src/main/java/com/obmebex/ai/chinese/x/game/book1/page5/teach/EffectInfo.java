/*
 * Registers the sound effects the teaching world plays by key, each with a channel type, an audio
 * path and a description of when it plays. The keys are the names used in playEffect and
 * Audio.effect. Two of them point to files with different names: "drop" maps to paper_2 and "fall"
 * maps to come_up_6.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The first argument of each entry must match the key string used by the teaching world's
        // effect calls.
        data = new JadeEffectInfo[]{
                // 机器人出来
                new JadeEffectInfo("come_up_8", "MUSIC", "/audio/effect/come_up_8.mp3", "机器人从上面出现"),
                // 左边书架掉下来
                new JadeEffectInfo("fall_to_5", "MUSIC", "/audio/effect/fall_to_5.mp3", "左边书架从上面掉下来"),
                // 点击汉字并拖拽
                new JadeEffectInfo("drop", "MUSIC", "/audio/effect/paper_2.mp3", "点击汉字并拖拽"),
                // 汉字错误，在机器人嘴里开始摇晃
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "汉字错误，在机器人嘴里开始摇晃"),
                // 汉字正确，机器人开始点头
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3", "汉字正确，机器人开始点头"),
                // 机器人开始咀嚼，到产出汉字卡片，长动画
                new JadeEffectInfo("robot_animation", "MUSIC", "", "机器人开始咀嚼，到产出汉字卡片，长动画"),
                // 机器人掉下去
                new JadeEffectInfo("fall", "MUSIC", "/audio/effect/come_up_6.mp3", "机器人掉下去"),
        };
    }
}
