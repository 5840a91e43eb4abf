/*
 * Registers this page's sound effects by key. Each entry has an MP3 path and a note on when it
 * sounds. The world plays them through playEffect and Audio.create using these keys.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("word_ant_3", "MUSIC", "/audio/effect/word_ant_3.mp3", "蚂蚁带着汉字卡片跑进来，一只蚂蚁一个音效"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击汉字卡片里的汉字"),
                new JadeEffectInfo("revert_1", "MUSIC", "/audio/effect/revert_1.mp3", "汉字卡片到错误位置后返回"),
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3", "汉字卡片到正确位置并出现星星"),
                new JadeEffectInfo("word_ant_4", "MUSIC", "/audio/effect/word_ant_4.mp3", "蚂蚁带着汉字卡片跳进了土里"),
        };
    }
}
