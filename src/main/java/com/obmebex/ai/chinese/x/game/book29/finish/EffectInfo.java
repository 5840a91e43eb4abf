/*
 * Lists the audio effects for this round. Each entry gives the key that Book29FinishWorld passes
 * to playSound or playMusic, a MUSIC or SOUND type, the asset path, and a short note on when it
 * plays. Only touch_down_1 is marked SOUND.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The bgm key is the one played by markEntitiesReady. open_the_door_2 appears twice with
        // the same path, under the notes for the car appearing and for the car driving off.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_29.mp3", ""),
                new JadeEffectInfo("bee_1", "MUSIC", "/audio/effect/bee_1.mp3", "小蜜蜂进场"),
                new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "计时器从上面掉下来"),
                new JadeEffectInfo("open_the_door_2", "MUSIC", "/audio/effect/open_the_door_2.mp3", "缆车从右边出现"),
                new JadeEffectInfo("open_the_door_3", "MUSIC", "/audio/effect/open_the_door_3.mp3", "缆车门打开"),
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选项小蜜蜂"),
                new JadeEffectInfo("bee_2", "MUSIC", "/audio/effect/bee_2.mp3", "点击选项小蜜蜂后小蜜蜂飞起来"),
                new JadeEffectInfo("fall_to_12", "MUSIC", "/audio/effect/fall_to_12.mp3", "正确的小蜜蜂飞到车里，从下落开始播放"),
                new JadeEffectInfo("bee_3", "MUSIC", "/audio/effect/bee_3.mp3", "错误的小蜜蜂飞下去"),
                new JadeEffectInfo("close_the_door_1", "MUSIC", "/audio/effect/close_the_door_1.mp3", "缆车门关闭"),
                new JadeEffectInfo("open_the_door_2", "MUSIC", "/audio/effect/open_the_door_2.mp3", "缆车开走"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
    }
}
