/*
 * Maps each sound-effect key to its mp3 path, with a fourth field describing the moment it
 * accompanies. The world plays these by key through playEffect and Audio.create: board in and out,
 * cards spreading, tap down, flip, the check mark, cards dropping and the chosen card rising. A
 * key missing here leaves its playEffect call with nothing to play.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("word_board_1", "MUSIC", "/audio/effect/word_board_1.mp3", "小怪兽把黑板推上来"),
                new JadeEffectInfo("paper_2", "MUSIC", "/audio/effect/paper_2.mp3", "汉字卡片开始散开"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击汉字卡片"),
                new JadeEffectInfo("paper_5", "MUSIC", "/audio/effect/paper_5.mp3", "汉字卡片翻转"),
                new JadeEffectInfo("right_answer_3", "MUSIC", "/audio/effect/right_answer_3.mp3", "卡片右下角出现√号"),
                new JadeEffectInfo("paper_3", "MUSIC", "/audio/effect/paper_3.mp3", "汉字卡片掉下去"),
                new JadeEffectInfo("come_up_5", "MUSIC", "/audio/effect/come_up_5.mp3", "正确的卡片移动到中间"),
                new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "小怪兽把黑板拉下去"),
        };

    }

}
