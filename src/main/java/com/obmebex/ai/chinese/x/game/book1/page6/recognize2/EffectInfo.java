/*
 * Registers the four sound effects the world plays by name, each with a file path and a note on
 * when it sounds.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The notes tie each sound to a moment: cards appearing, a wrong tap, a right tap with its
        // star, and cards vanishing.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("come_up_4", "MUSIC",
                        "/audio/effect/come_up_4.mp3",
                        "汉字圆卡片出现"),
                new JadeEffectInfo("wrong_answer_2", "MUSIC",
                        "/audio/effect/wrong_answer_2.mp3",
                        "点击错误选项"),
                new JadeEffectInfo("right_answer_1", "MUSIC",
                        "/audio/effect/right_answer_1.mp3",
                        "点击正确选项，并出现星星"),
                new JadeEffectInfo("bubble_2", "MUSIC",
                        "/audio/effect/bubble_2.mp3",
                        "汉字卡片消失")
        };
    }
}
