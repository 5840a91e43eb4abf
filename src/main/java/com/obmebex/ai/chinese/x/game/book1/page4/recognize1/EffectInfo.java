/*
 * Registers by id the four MP3 sound effects this popup plays from /audio/effect. word_spider_1
 * plays at the intro, touch_down_1 on a card press, revert_1 on a wrong drop and right_answer_2 on
 * a correct match.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        super();

        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("word_spider_1", "MUSIC", "/audio/effect/word_spider_1.mp3", "蜘蛛带着汉字从上面下来"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击卡片里面的汉字"),
                new JadeEffectInfo("revert_1", "MUSIC", "/audio/effect/revert_1.mp3", "汉字到错误位置之后返回原处"),
                new JadeEffectInfo("right_answer_2", "MUSIC", "/audio/effect/right_answer_2.mp3", "汉字到正确位置并出现星星")
        };
    }
}
