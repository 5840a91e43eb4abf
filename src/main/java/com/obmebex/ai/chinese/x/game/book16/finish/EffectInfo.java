/*
 * Lists the sound effects and music of the book 16 finish scene. Each entry has a key, a kind
 * (MUSIC or SOUND), a file path and a note in Chinese, which is empty for some entries.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    /**
     * BulletCallback plays fire_1 by its key, so renaming a key means changing the matching call;
     * fire_1, bubble_6 and star_5 are the only SOUND entries.
     */
    public EffectInfo () {
        // @formatter:off
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_16.mp3", ""),
                new JadeEffectInfo("come_up_5", "MUSIC", "/audio/effect/come_up_5.mp3", "大炮出现"),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "大炮出现后旋转方向"),
                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", "倒计时"),
                new JadeEffectInfo("correct_location_1", "MUSIC", "/audio/effect/correct_location_1.mp3", "大炮上面出现汉字"),
                new JadeEffectInfo("fire_1", "SOUND", "/audio/effect/fire_1.mp3", "开炮"),
                new JadeEffectInfo("bubble_6", "SOUND", "/audio/effect/bubble_6.mp3", "炮弹打到错误对象"),
                new JadeEffectInfo("star_5", "SOUND", "/audio/effect/star_5.mp3", "炮弹打到正确对象"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", "最后公布成绩"),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
 
        };
        // @formatter:on
    }
}
