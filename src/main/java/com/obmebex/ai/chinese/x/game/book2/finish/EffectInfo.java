/*
 * Sound table for the book 2 finish game; Book2FinishWorld plays bgm through playMusic, and
 * transition_in, switch, pipeline and animation through playSound, looking each up by its first
 * field.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音效配置信息
 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_1.mp3", ""),
                new JadeEffectInfo("transition_in", "MUSIC", "", "游戏进场"),
                new JadeEffectInfo("fall_down", "MUSIC", "", "汉字卡片破碎并掉下去"),
                new JadeEffectInfo("pipeline", "MUSIC", "", "换管道"),
                new JadeEffectInfo("switch", "MUSIC", "", "场景切换"),
                new JadeEffectInfo("animation", "MUSIC", "", "长动画")

        };
    }
}
