/*
 * Sound-effect table for book15.finish. The constructor fills the inherited data array with a key,
 * type, audio path and description for each cue.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音效配置
 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // walk_1 and walk_3 are the only SOUND entries, and their descriptions mark them as
        // looping: footsteps for the boy and for the animals. Every other entry is MUSIC. The
        // background key here is bgm_15, not bgm. celebrate_1 and reach_progress have empty
        // descriptions.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm_15", "MUSIC", "/audio/bgm/bgm_15.mp3", ""), // BGM
                new JadeEffectInfo("walk_1", "SOUND", "/audio/effect/walk_1.mp3", "小男孩走路，循环"),
                new JadeEffectInfo("walk_3", "SOUND", "/audio/effect/walk_3.mp3", "动物走路，循环"),
                new JadeEffectInfo("balloon_1", "MUSIC", "/audio/effect/balloon_1.mp3", "带着数字的云彩出现"),
                new JadeEffectInfo("button_1", "MUSIC", "/audio/effect/button_1.mp3", "按键盘"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "按键盘之后错误"),
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3", "按完键盘之后正确"),
                new JadeEffectInfo("open_the_door_1", "MUSIC", "/audio/effect/open_the_door_1.mp3", "按完键盘之后电梯开门"),
                new JadeEffectInfo("close_the_door_1", "MUSIC", "/audio/effect/close_the_door_1.mp3", "电梯关门"),
                new JadeEffectInfo("elevator_rising_1", "MUSIC", "/audio/effect/elevator_rising_1.mp3", "电梯上升"),
                new JadeEffectInfo("elevator_arrives_1", "MUSIC", "/audio/effect/elevator_arrives_1.mp3", "电梯到达"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("star_7", "MUSIC", "/audio/effect/star_7.mp3", "键盘上的选项出现"),

                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
