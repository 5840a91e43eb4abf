/*
 * Declares the sound table for the book 9 finish game: the constructor fills the inherited data
 * array with JadeEffectInfo rows of key, kind, audio path and a note saying when the sound should
 * play. Every row here, including the short tap and feedback sounds, uses the MUSIC kind.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/** 音频信息 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The notes give the play rules. wood_rotation loops and must stop when the rotation
        // stops. touch_down plays on any option tap, right or wrong, and then star_1 follows a
        // correct tap and wrong_answer_3 a wrong one. poke_fruit_3 covers both the third and the
        // fourth poke.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm_9"                  , "MUSIC" , "/audio/bgm/bgm_9.mp3"                  , ""),
                new JadeEffectInfo("transition_in"          , "MUSIC" , ""                                      , "进场，从糖葫芦露头开始"),
                new JadeEffectInfo("wood_rotation"          , "MUSIC" , "/audio/effect/wood_rotation.mp3"       , "木头旋转，循环，游戏停止旋转，音效也停"),
                new JadeEffectInfo("touch_down"             , "MUSIC" , "/audio/effect/touch_down_1.mp3"        , "点击选项，无论对错"),
                new JadeEffectInfo("star_1"                 , "MUSIC" , "/audio/effect/star_1.mp3"              , "点击正确的选项之后闪光"),
                new JadeEffectInfo("wrong_answer_3"         , "MUSIC" , "/audio/effect/wrong_answer_3.mp3"      , "点击错误的选项"),
                new JadeEffectInfo("poke_fruit_1"           , "MUSIC" , ""                                      , "第一次戳水果，从牙签开始向上动开始播放"),
                new JadeEffectInfo("poke_fruit_2"           , "MUSIC" , ""                                      , "第二次戳水果，从牙签开始向上动开始播放"),
                new JadeEffectInfo("poke_fruit_3"           , "MUSIC" , ""                                      , "第三，四次戳水果，从牙签开始向上动开始播放"),
                new JadeEffectInfo("animation"              , "MUSIC" , ""                                      , "最后的动画，从最后一次戳水果牙签开始向上动开始播放"),
        };
    }

}
