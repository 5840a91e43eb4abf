/*
 * Lists the question popup's sound effects, each with a name, the MUSIC type, a file path and a
 * Chinese description. selectAnswer plays the four right_answer entries by name, one for each
 * answer id.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
            new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "点击错误答案，小孩子摇头，随机"),
            new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "点击错误答案，小孩子摇头，随机"),
            new JadeEffectInfo("right_answer_1", "MUSIC", "", "点击花瓶"),
            new JadeEffectInfo("right_answer_2", "MUSIC", "", "点击照片"),
            new JadeEffectInfo("right_answer_3", "MUSIC", "", "点击左边的鞋子"),
            new JadeEffectInfo("right_answer_4", "MUSIC", "", "点击右边的鞋子"),
        };
    }

}
