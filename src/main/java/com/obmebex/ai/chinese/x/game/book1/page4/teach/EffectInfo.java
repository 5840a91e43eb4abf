/*
 * Defines the teach popup's audio cues, which the stage plays by key. The last field of each row
 * holds a Chinese note on when the cue sounds; play has no path.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("word_board_1", "MUSIC", "/audio/effect/word_board_1.mp3", "汉字栏从下面出现"),
                new JadeEffectInfo("play", "MUSIC", "", "孩子欢笑，汉字栏升上来之后开始播放"),
                new JadeEffectInfo("come_up_7", "SOUND", "/audio/effect/come_up_7.mp3", "下面汉字出现"),
        };
    }

}
