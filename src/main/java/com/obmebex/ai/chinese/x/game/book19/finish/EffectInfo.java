/*
 * Registers the sound effects this game plays by key, matching the names passed to playMusic and
 * playEffect in the world. Each entry gives a key, a type, a file path that is bare, rooted or
 * empty, and a description.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Any key the world plays must appear here; entries with an empty path have only a key and
        // a description.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_4.mp3", ""),
                new JadeEffectInfo("transition_in", "MUSIC", "", "小孩坐船进场"),
                new JadeEffectInfo("fishing_3", "MUSIC", "fishing_3.mp3", "小孩甩鱼钩到海里"),
                new JadeEffectInfo("come_up", "MUSIC", "", "上面出现四个框"),
                new JadeEffectInfo("fishing_1", "MUSIC", "fishing_1.mp3", "点击对象，鱼钩开始向下"),
                new JadeEffectInfo("wrong_answer_2", "MUSIC", "wrong_answer_2.mp3", "错误鱼钩开始返回"),
                new JadeEffectInfo("right_answer", "MUSIC", "", "正确选择"),
                new JadeEffectInfo("fishing_2", "MUSIC", "fishing_2.mp3", "钓鱼正确，开始慢慢收线"),
                new JadeEffectInfo("right_answer_2", "MUSIC", "right_answer_2.mp3", "乌龟到左上角框里面，并出现星星"),
                new JadeEffectInfo("come_up_22", "MUSIC", "/audio/effect/come_up_22.mp3", "左上角汉字牌子出现"),
                new JadeEffectInfo("stone_4", "MUSIC", "/audio/effect/stone_4.mp3", "左上角星星脱落"),
        };
    }

}
