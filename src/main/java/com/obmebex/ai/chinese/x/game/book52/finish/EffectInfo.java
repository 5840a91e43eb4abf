/*
 * Lists the book52 finish game's audio cues as JadeEffectInfo entries. Each has an id, a kind
 * (MUSIC or SOUND), an audio path and a note saying which moment in the run it marks, such as the
 * child landing, hitting a trap or falling.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        // touch_down_12, walk_6 and jump_5 are the only SOUND entries; their notes tie them to a
        // single tap, step or jump. wrong_answer_1 and wrong_answer_2 have an empty path, and
        // fail_1 is noted for running out of health.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_7.mp3", ""),

                new JadeEffectInfo("jump_4", "MUSIC", "/audio/effect/jump_4.mp3", "小孩从上面跳下来"),
                new JadeEffectInfo("touch_down_12", "SOUND", "/audio/effect/touch_down_12.mp3", "点击选择按钮，行走或者跳跃"),
                new JadeEffectInfo("walk_6", "SOUND", "/audio/effect/walk_6.mp3", "小孩子行走一次"),
                new JadeEffectInfo("wrong_answer_1", "MUSIC", "", "在地面上踩到障碍物死掉"),
                new JadeEffectInfo("star_10", "MUSIC", "/audio/effect/star_10.mp3", "在地面上吃到汉字"),
                new JadeEffectInfo("jump_5", "SOUND", "/audio/effect/jump_5.mp3", "小孩子跳一次"),
                new JadeEffectInfo("wrong_answer_2", "MUSIC", "", "小孩子掉下去"),

                new JadeEffectInfo("celebrate_3", "MUSIC", "/audio/effect/celebrate_3.mp3", ""),
                new JadeEffectInfo("fail_1", "MUSIC", "/audio/effect/fail_1.mp3", "血量用完失败"),
                new JadeEffectInfo("celebrate_4", "MUSIC", "/audio/effect/celebrate_4.mp3", ""),

        };
    }
}
