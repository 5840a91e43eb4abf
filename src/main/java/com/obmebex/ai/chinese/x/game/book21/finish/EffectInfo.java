/*
 * Lists the book21 finish game's sound effects and background music as JadeEffectInfo records in
 * the inherited data array. Each entry gives a key, a MUSIC or SOUND kind, an audio path and a
 * note on when it plays. The notes tie each effect to a step of the football animation, such as
 * the ball appearing, the kick, the catch or the dive.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        // Only correct_location_1 and clap_hands_1 are SOUND; every other entry, short cues
        // included, is MUSIC. The animation entry has an empty path, and its note places it from
        // the kick after a correct choice. The come_up_14 note marks it as loopable.
        data = new JadeEffectInfo[]{

                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_10.mp3", ""),
                new JadeEffectInfo("correct_location_1", "SOUND", "/audio/effect/correct_location_1.mp3", "汉字圆圈出现"),
                new JadeEffectInfo("football_1", "MUSIC", "/audio/effect/football_1.mp3", "足球出现"),
                new JadeEffectInfo("fall_to_6", "MUSIC", "/audio/effect/fall_to_6.mp3", "小孩跳到地上，脚落在地上开始放"),
                new JadeEffectInfo("clap_hands_1", "SOUND", "/audio/effect/clap_hands_1.mp3", "小孩拍手"),
                new JadeEffectInfo("come_up_12", "MUSIC", "/audio/effect/come_up_12.mp3", "两边都方向指示出现"),
                new JadeEffectInfo("ha_1", "MUSIC", "/audio/effect/ha_1.mp3", "小孩拍手后打开双手"),
                new JadeEffectInfo("come_up_14", "MUSIC", "/audio/effect/come_up_14.mp3", "选择方向，准备踢球，可循环"),
                new JadeEffectInfo("football_2", "MUSIC", "/audio/effect/football_2.mp3", "踢足球"),
                new JadeEffectInfo("ha_2", "MUSIC", "/audio/effect/ha_2.mp3", "小孩子接住球"),
                new JadeEffectInfo("football_3", "MUSIC", "/audio/effect/football_3.mp3", "小孩子把球踢出去"),
                new JadeEffectInfo("fall_to_7", "MUSIC", "/audio/effect/fall_to_7.mp3", "小孩子扑球落地和扑完球回到原地，从落地开始放"),
                new JadeEffectInfo("animation", "MUSIC", "", "选择了正确答案之后，从开始踢球开始放"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

        };
    }
}
