/*
 * Registers the sound effects and background music this game plays, each as a key, a type, an
 * asset path and a short Chinese note on when it plays. The keys are the names Book3FinishWorld
 * passes to playEffect and playMusic, so a renamed key here must also change there.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_28.mp3", ""),
                new JadeEffectInfo("start_up", "MUSIC", "/audio/effect/start_up_1.mp3", "汽车开始启动"),
                new JadeEffectInfo("countdown", "MUSIC", "/audio/effect/countdown_1.mp3", "倒计时开始"),
                new JadeEffectInfo("start", "MUSIC", "/audio/effect/start_1.mp3", "start_up放完开始放，循环"),
                new JadeEffectInfo("touch_down", "MUSIC", "", "点击左右两边的汉字按钮，汽车变向"),
                new JadeEffectInfo("coin", "MUSIC", "/audio/effect/coin_1.mp3", "汽车吃到金币"),
                new JadeEffectInfo("end", "MUSIC", "/audio/effect/end_1.mp3", "汽车冲过终点"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
        };
    }

}
