/*
 * Registers the popup's sound effects by key for the world's playEffect calls: fall_to_4 as the
 * boxes appear, move_cloth_2 on a press, right_answer and wrong_answer_3 on drops, and celebrate_1
 * at the end.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("fall_to_4", "MUSIC", "/audio/effect/fall_to_4.mp3",
                        "两个盒子从上面掉下来，从第一个出现开始放"),
                new JadeEffectInfo("move_cloth_2", "MUSIC", "/audio/effect/move_cloth_2.mp3", "移动衣服"),
                new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3",
                        "裤子到错误位置之后返回原处"),
                new JadeEffectInfo("right_answer", "MUSIC", "", "衣服变小到对应盒子里，从衣服变小开始放"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "阳阳开始跳起来庆祝"),
        };
    }
}
