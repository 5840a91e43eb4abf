/*
 * Lists the book48 finish sound table: background music plus effects for bubbles, right and wrong
 * bites, hits, countdown, celebration, rank and progress. Each entry takes a key, a playback kind,
 * an audio path and a note.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Every entry is MUSIC except hit_2, the only SOUND. The fourth field gives a Chinese note
        // of when the effect plays and is empty for the bgm and closing entries.
        data = new JadeEffectInfo[] {
                /* 背景乐 */
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_14.mp3", ""),

                /* 汉字泡泡出现 */
                new JadeEffectInfo("bubble_8", "MUSIC", "/audio/effect/bubble_8.mp3", "汉字泡泡出现"),

                /* 吃对 */
                new JadeEffectInfo("star_10", "MUSIC", "/audio/effect/star_10.mp3", "吃到对的汉字"),

                /* 吃错 */
                new JadeEffectInfo("wrong_answer", "MUSIC", "", "吃到错的汉字"),

                /* 碰撞 */
                new JadeEffectInfo("hit_2", "SOUND", "/audio/effect/hit_2.mp3", "撞到墙体或者障碍物"),

                /* 倒计时 */
                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3",""),

                /* 庆祝 */
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3",""),

                /* 排名 */
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3",""),

                /* 完成进度 */
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3",""),
        };
    }

}
