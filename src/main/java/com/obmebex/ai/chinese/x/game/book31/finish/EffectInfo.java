/*
 * Registers the audio the finish world plays by name, tying each id used in calls such as
 * playMusic, playEffect, playSoundLoop and stopByName to a playback type, an asset path and a
 * short description.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo() {
        // Ids must match the strings Book31FinishWorld passes, such as "bgm" to playMusic and
        // "clock_1" to playSoundLoop and stopByName; touch_down_1 is the only SOUND entry, and
        // every other entry is MUSIC.
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_5.mp3", ""),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "机器人升上来"),
                new JadeEffectInfo("fall_to_13", "MUSIC", "/audio/effect/fall_to_13.mp3", "准备挂照片的绳子从上面掉下来"),
                new JadeEffectInfo("come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "带着选项的木框从左边出来"),
                new JadeEffectInfo("clock_1", "MUSIC", "/audio/effect/clock_1.mp3", "时钟倒计时，循环"),
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选项框里面的选项"),
                new JadeEffectInfo("narrow_1", "MUSIC", "/audio/effect/narrow_1.mp3", "选项移动到机器人身上后消失"),
                new JadeEffectInfo("button_1", "MUSIC", "/audio/effect/button_1.mp3", "按钮按下去"),
                new JadeEffectInfo("wrong", "MUSIC", "", "按下错误的按钮后播放"),
                new JadeEffectInfo("paper_10", "MUSIC", "/audio/effect/paper_10.mp3", "错误的汉字卡片落下去"),
                new JadeEffectInfo("right", "MUSIC", "", "按下正确的按钮后播放"),
                new JadeEffectInfo("paper_7", "MUSIC", "/audio/effect/paper_7.mp3", "正确的汉字卡片从中间开始挂到绳子上面"),
                new JadeEffectInfo("paper_3", "MUSIC", "/audio/effect/paper_3.mp3", "上面挂着照片的绳子向右边移出去"),
                new JadeEffectInfo("move_place_3", "MUSIC", "/audio/effect/move_place_3.mp3", "新的绳子从左边滑出来"),
                new JadeEffectInfo("come_up_24", "MUSIC", "/audio/effect/come_up_24.mp3", "计时器出现"),
                new JadeEffectInfo("celebrate_3", "MUSIC", "/audio/effect/celebrate_3.mp3", ""),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "")
        };
    }
}
