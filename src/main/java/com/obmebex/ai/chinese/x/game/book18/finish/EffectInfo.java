/*
 * Lists the sound effects of this finish scene as a table of JadeEffectInfo entries. Each entry
 * has a key, a playback kind, a resource path and a Chinese note on when it plays. The whole table
 * is built in the constructor.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo () {
        // Replaces the inherited data array with ten entries. Only walk_4 is typed SOUND, and its
        // note marks it as looping; the other nine use MUSIC. The keys are the names the entries
        // are found by, so renaming one means changing every place that uses it. The wrong_answer
        // and right_answer entries carry an empty path.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_7.mp3", ""),
                new JadeEffectInfo(
                        "bubble_7",
                        "MUSIC",
                        "/audio/effect/bubble_7.mp3",
                        "小孩子跳下来"),
                new JadeEffectInfo(
                        "walk_4",
                        "SOUND",
                        "/audio/effect/walk_4.wav",
                        "小孩子走路，循环"),
                new JadeEffectInfo(
                        "spring_1",
                        "MUSIC",
                        "/audio/effect/spring_1.mp3",
                        "弹簧弹起来"),
                new JadeEffectInfo(
                        "star_1",
                        "MUSIC",
                        "/audio/effect/star_1.mp3",
                        "下面汉字选项出现"),
                new JadeEffectInfo(
                        "wrong_answer",
                        "MUSIC",
                        "",
                        "点击错误答案"),
                new JadeEffectInfo(
                        "right_answer",
                        "MUSIC",
                        "",
                        "点击正确答案"),
                new JadeEffectInfo(
                        "stone_2",
                        "MUSIC",
                        "/audio/effect/stone_2.mp3",
                        "汉字变成石块压下去"),
                new JadeEffectInfo(
                        "star_4",
                        "MUSIC",
                        "/audio/effect/star_4.mp3",
                        "路填平瞬间"),
                new JadeEffectInfo(
                        "celebrate_1",
                        "MUSIC",
                        "/audio/effect/celebrate_1.mp3",
                        ""),

        };
    }

}
