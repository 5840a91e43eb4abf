/*
 * Sets up the game's sound table. Each entry pairs a key that the world plays by name with a type
 * of MUSIC or SOUND, an asset path and a short note. The per-animal run-in and answer keys are the
 * ones the world chooses from the actor's INDEX data.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 游戏音效信息
 *
 */
public class EffectInfo extends JadeEffectInfo {
    /**
     * Keys must match the strings passed to playEffect and playLoopMedia. The world class itself
     * never passes fall_to_25 or stomp.
     */
    public EffectInfo() {
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_19.mp3", ""),
                new JadeEffectInfo("come_up_2", "MUSIC", "/audio/effect/come_up_2.mp3", "雨伞计数器出现"),
                new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计数器出现"),
                new JadeEffectInfo("run_in_frog", "MUSIC", "", "青蛙跑进来，从手臂进入画面开始"),
                new JadeEffectInfo("run_in_bird", "MUSIC", "", "小鸟跑进来，从头进入画面开始"),
                new JadeEffectInfo("run_in_ladybug_ant", "MUSIC", "", "瓢虫和蚂蚁跑进来，从头进入画面开始"),

                //点击
                new JadeEffectInfo("come_up_24", "SOUND", "/audio/effect/come_up_24.mp3", "点击掉下来的雨伞"),

                //答案正确、错误
                new JadeEffectInfo("wrong_answer_frog", "MUSIC", "", "错误雨伞到青蛙手上，从青蛙手开始接雨伞开始放"),
                new JadeEffectInfo("right_answer_frog", "MUSIC", "", "正确雨伞到青蛙手上，从青蛙手开始接雨伞开始放"),
                new JadeEffectInfo("wrong_answer_bird", "MUSIC", "", "错误雨伞到小鸟手上，从小鸟手开始接雨伞开始放"),
                new JadeEffectInfo("right_answer_bird", "MUSIC", "", "正确雨伞到小鸟手上，从小鸟手开始接雨伞开始放"),
                new JadeEffectInfo("wrong_answer_ladybug", "MUSIC", "", "错误雨伞到瓢虫手上，从瓢虫手开始接雨伞开始放"),
                new JadeEffectInfo("right_answer_ladybug", "MUSIC", "", "正确雨伞到瓢虫手上，从瓢虫手开始接雨伞开始放"),
                new JadeEffectInfo("wrong_answer_ant", "MUSIC", "", "错误雨伞到蚂蚁手上，从蚂蚁手开始接雨伞开始放"),
                new JadeEffectInfo("right_answer_ant", "MUSIC", "", "正确雨伞到蚂蚁手上，从蚂蚁手开始接雨伞开始放"),

                new JadeEffectInfo("fall_to_25", "MUSIC", "/audio/effect/fall_to_25.mp3", "青蛙待机时跺脚"),
                new JadeEffectInfo("stomp", "MUSIC", "", "鸟、蚂蚁、瓢虫待机时跺脚"),

                //胜利时
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),

                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
