/*
 * Lists the sound effects played by key through playEffect, each with a kind, an audio path and a
 * description. Only word_book is marked SOUND; it is the cue CardFallStep schedules four times,
 * while the rest are MUSIC.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo () {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("fall_to", "MUSIC", "/audio/effect/fall_to_2.mp3", "书从上面掉到中间"),
                new JadeEffectInfo("word_book", "SOUND", "/audio/effect/word_book_1.mp3", "书开始抖落汉字卡片"),
                new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击卡片里面的汉字"),
                new JadeEffectInfo("revert", "MUSIC", "/audio/effect/revert_1.mp3", "到错误位置开始返回原处"),
                new JadeEffectInfo("correct_location", "MUSIC", "/audio/effect/correct_location_1.mp3", "汉字到下方正确位置"),
                new JadeEffectInfo("star", "MUSIC", "/audio/effect/star_2.mp3", "开始出现星星"),
        };
    }

}
