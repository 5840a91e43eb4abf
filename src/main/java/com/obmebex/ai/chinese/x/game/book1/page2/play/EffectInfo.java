/*
 * Lists the play stage's sound effects by name, kind, file path and note, from the baby waking and
 * the wardrobe dropping to the happy reactions after clothes, hat and toy. touch_down is the name
 * the carriage listener plays on each press.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    {
        String P = "";
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("baby", "MUSIC", P, "宝宝睡觉起来"),
                new JadeEffectInfo("wardrobe", "MUSIC", P, "衣柜从上面掉下来"),
                new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_3.mp3", "点击选择衣服"),
                new JadeEffectInfo("happy_cloth", "MUSIC", P, "穿上衣服之后小孩很开心"),
                new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_4.mp3", "点击选择帽子"),
                new JadeEffectInfo("happy_hat", "MUSIC", P, "戴上帽子之后小孩很开心"),
                new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_5.mp3", "点击选择玩具"),
                new JadeEffectInfo("happy_toy", "MUSIC", P, "有了玩具之后小孩很开心")
        };
    }
}
