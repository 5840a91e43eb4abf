/*
 * Builds the sound-effect table for the book5 finish game. The constructor replaces the inherited
 * data field with a fixed array of JadeEffectInfo entries. Each entry gives a key, the type string
 * MUSIC, a resource path and a description of when the sound plays. The entries follow the scene:
 * background music, the first giraffe's entrance, camera moves, apple and option cues, eating
 * sounds, then the later giraffes and the closing celebration.
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音效配置
 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The three eat_apple_N keys share the description of a randomly chosen eating sound, so
        // they are listed as alternatives beside the plain eat_apple entry.
        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm_5", "MUSIC", "/audio/bgm/bgm_5.mp3", ""),

                new JadeEffectInfo("transition_in_1", "MUSIC", "", "第一只长颈鹿冒出来，从头出现开始播放"),

                new JadeEffectInfo("lens_down", "MUSIC", "/audio/effect/lens_down_1.mp3", "镜头向下"),
                new JadeEffectInfo("come_up_1", "MUSIC", "/audio/effect/come_up_1.mp3", "苹果出现"),
                new JadeEffectInfo("star", "MUSIC", "/audio/effect/star_1.mp3", "苹果闪光"),
                new JadeEffectInfo("come_up_2", "MUSIC", "/audio/effect/come_up_2.mp3", "四个选项出现"),
                new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击选项"),
                new JadeEffectInfo("move", "MUSIC", "", "长颈鹿脖子开始移动"),
                new JadeEffectInfo("eat_apple", "MUSIC", "", "吃苹果"),
                new JadeEffectInfo("eat_apple_1", "MUSIC", "", "吃苹果(随机)"),
                new JadeEffectInfo("eat_apple_2", "MUSIC", "", "吃苹果(随机)"),
                new JadeEffectInfo("eat_apple_3", "MUSIC", "", "吃苹果(随机)"),
                new JadeEffectInfo("lens_up", "MUSIC", "/audio/effect/lens_up_1.mp3", "镜头向上"),

                new JadeEffectInfo("transition_in_2", "MUSIC", "", "第二只长颈鹿冒出来，从镜头移动开始播放"),
                new JadeEffectInfo("transition_in_3", "MUSIC", "", "第三只长颈鹿冒出来，从镜头移动开始播放"),

                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("surprised_3", "MUSIC", "/audio/effect/surprised_3.mp3", "长颈鹿结束后动画"),
        };
    }
}
