/*
 * Lists the sound effects of the book44 finish page as JadeEffectInfo entries that the constructor
 * builds and stores in the inherited data field. Each entry holds a key, the kind MUSIC, a path
 * under /audio and a Chinese note on when the sound plays, such as the looping boat sounds or the
 * clip after a correct stroke.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 声效资源名字
 */
public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        // All 14 entries use MUSIC. celebrate_3, celebrate_4 and celebrate_5 share one note, and
        // the last three carry no note.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_26.mp3", ""),
                new JadeEffectInfo("appear_2", "MUSIC", "/audio/effect/appear_2.mp3", "帆船计分器入场"),
                new JadeEffectInfo("appear_3", "MUSIC", "/audio/effect/appear_3.mp3", "倒计时入场"),
                new JadeEffectInfo("paint", "MUSIC", "/audio/effect/paint.mp3", "写字（循环）"),
                new JadeEffectInfo("boat_1", "MUSIC", "/audio/effect/boat_1.mp3", "两艘木船在海里游动（循环），无论答对答错直到下沉点为止"),
                new JadeEffectInfo("boat_6", "MUSIC", "/audio/effect/boat_6.mp3", "章鱼哥出来"),
                new JadeEffectInfo("boat_3", "MUSIC", "/audio/effect/boat_3.mp3", "一艘铁船在海里游动（循环），无论答对答错直到下沉点为止"),
                new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3", "写字成功后紧接播放，失败不放"),
                new JadeEffectInfo("celebrate_3", "MUSIC", "/audio/effect/celebrate_3.mp3", "三艘船成功后从下沉点行驶出去（随机）"),
                new JadeEffectInfo("celebrate_4", "MUSIC", "/audio/effect/celebrate_4.mp3", "三艘船成功后从下沉点行驶出去（随机）"),
                new JadeEffectInfo("celebrate_5", "MUSIC", "/audio/effect/celebrate_5.mp3", "三艘船成功后从下沉点行驶出去（随机）"),

                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", ""),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
