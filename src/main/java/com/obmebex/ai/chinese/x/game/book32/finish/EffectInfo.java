/*
 * Registers the sound and music entries the finish world refers to by key. Each row gives a key, a
 * MUSIC or SOUND kind, an audio path and a Chinese description of the moment it accompanies.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        // Keys match those passed to playSound and playMusic in Book32FinishWorld, such as
        // monster_fall_1 to monster_fall_5 for the n-th correct tap. Several rows have an empty
        // path, and no v_ voice key appears here.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_15.mp3", ""),

                new JadeEffectInfo("fall_to_13", "MUSIC", "/audio/effect/fall_to_13.mp3", "秋千掉下来"),
                new JadeEffectInfo("monster_in", "MUSIC", "", "怪兽入场+荡秋千"),
                new JadeEffectInfo("come_up_21", "SOUND", "/audio/effect/come_up_21.mp3", "选项出现"),

                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选项"),

                new JadeEffectInfo("monster_fall_1", "MUSIC", "", "第1个怪兽掉下来"),
                new JadeEffectInfo("monster_fall_2", "MUSIC", "", "第2个怪兽掉下来"),
                new JadeEffectInfo("monster_fall_3", "MUSIC", "", "第3个怪兽掉下来"),
                new JadeEffectInfo("monster_fall_4", "MUSIC", "", "第4个怪兽掉下来"),
                new JadeEffectInfo("monster_fall_5", "MUSIC", "", "第5个怪兽掉下来"),

                new JadeEffectInfo("monster_right", "MUSIC", "", "答对"),
                new JadeEffectInfo("hammer_fall", "MUSIC", "/audio/effect/spin_1.mp3", "锤子掉下来"),
                new JadeEffectInfo("monster_hit", "SOUND", "", "怪兽被锤子砸了"),
                new JadeEffectInfo("monster_drop", "MUSIC", "/audio/effect/fall_to_10.mp3", "怪兽掉地上了"),
                new JadeEffectInfo("monster_remake", "MUSIC", "/audio/effect/star_3.mp3", "重置怪兽"),

                new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器出现"),

                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
