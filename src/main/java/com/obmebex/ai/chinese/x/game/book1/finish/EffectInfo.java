/*
 * Lists the sound effects of the book-one finish level as JadeEffectInfo entries stored in the
 * inherited data field. Each entry has a key, the kind MUSIC, an audio path and a note in Chinese
 * on when it plays.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Paths are either rooted under /audio/ or bare file names, and six keys, such as
        // transition_in and laugh, carry an empty path. The touch_down and touch_up variants of
        // each answer share one file, so pressing and releasing play the same sound.
        this.data = new JadeEffectInfo[]{

                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_33.mp3", ""),
                new JadeEffectInfo("transition_in", "MUSIC", "", "在进场时播放"),
                new JadeEffectInfo("walk", "MUSIC", "/audio/effect/walk_1.mp3", "小女孩走进来和走出去（重复）"),
                new JadeEffectInfo("bubble", "MUSIC", "/audio/effect/bubble_1.mp3", "气泡出现"),
                new JadeEffectInfo("touch_down_wrong_answer", "MUSIC", "touch_wrong_answer.mp3", "点下错误的衣服"),
                new JadeEffectInfo("touch_up_wrong_answer", "MUSIC", "touch_wrong_answer.mp3", "松开错误的衣服"),
                new JadeEffectInfo("wrong_answer", "MUSIC", "", "答错答案小女孩摇头"),
                new JadeEffectInfo("touch_down_right_answer", "MUSIC", "touch_right_answer.mp3", "点下正确的衣服"),
                new JadeEffectInfo("touch_up_right_answer", "MUSIC", "touch_right_answer.mp3", "送开正确的衣服"),
                new JadeEffectInfo("change", "MUSIC", "", "汉字翻开成笑脸"),
                new JadeEffectInfo("laugh", "MUSIC", "", "走出去的时候女孩笑"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
                new JadeEffectInfo("cloth", "MUSIC", "", "买对衣服，衣服到袋子口开始放"),
                new JadeEffectInfo("cloth_1", "MUSIC", "", "衣服卖完，新出来三件衣服"),

        };
    }
}
