/*
 * Lists the sound cues of the book26 finish game in the inherited data array, each with a key, a
 * kind, an audio path and a note on when it plays. The notes follow a cat through its fall and
 * wave, boats bringing answers, right and wrong answers landing on the bridge, running and
 * stopping, leaves bringing characters, and the jump and celebration at the end.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Only come_up_21 and touch_down_1 use the SOUND kind, the rest MUSIC. The notes pick
        // come_up_21 for widely spaced boats and come_up_2 for slowly spaced leaves, and mark
        // run_2 as looping.
        data = new JadeEffectInfo[] {
            new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_26.mp3", ""),

            new JadeEffectInfo("fall_to_11","MUSIC","/audio/effect/fall_to_11.mp3","小猫从上面掉下来"),

            new JadeEffectInfo("wave_1","MUSIC","/audio/effect/wave_1.mp3","小猫招手"),

            new JadeEffectInfo("ha_7","MUSIC","/audio/effect/ha_7.mp3","小猫招手之后播放"),

            new JadeEffectInfo("light_3","MUSIC","/audio/effect/light_3.mp3","桥上的闪烁"),

            new JadeEffectInfo("come_up_21","SOUND","/audio/effect/come_up_21.mp3","小船从左边出来，间隔大的用这个"),

            new JadeEffectInfo("touch_down_1","SOUND","/audio/effect/touch_down_1.mp3","点击小船上的答案"),

            new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "错误答案移动到桥上面，摇一摇"),

            new JadeEffectInfo("wood_1", "MUSIC", "/audio/effect/wood_1.mp3", "正确答案移动到桥上面"),

            new JadeEffectInfo("whistle_1", "MUSIC", "/audio/effect/whistle_1.mp3", "第一次开始跑的时候小猫吹口哨"),

            new JadeEffectInfo("run_2", "MUSIC", "/audio/effect/run_2.mp3", "小猫开始跑步，循环"),

            new JadeEffectInfo("fall_to_7", "MUSIC", "/audio/effect/fall_to_7.mp3", "小猫跑步停止"),

            new JadeEffectInfo("doubt_2", "MUSIC", "/audio/effect/doubt_2.mp3", "小猫疑问：小猫停住后开始放，终点停住不放"),

            new JadeEffectInfo("come_up_2", "MUSIC", "/audio/effect/come_up_2.mp3", "荷叶带着汉字出现，间隔慢的用这个"),

            new JadeEffectInfo("ha_7", "MUSIC", "/audio/effect/ha_7.mp3", "开始跑的时候小猫嘿嘿，和whistle_1可以交错"),

            new JadeEffectInfo("jump_2", "MUSIC", "/audio/effect/jump_2.mp3", "到终点后小猫跳"),

            new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "小猫跳起来后庆祝"),

        };
    }

}
