/*
 * Lists the audio cues for this finish game as a fixed table of JadeEffectInfo entries, each with
 * a key, a MUSIC or SOUND kind, a file path and a note.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Several cues, such as transition_in and end, have an empty path, so only bgm,
        // touch_down_14, stone_1, celebrate_1 and reach_progress point at a file.
        this.data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_33.mp3", "" ),
                new JadeEffectInfo("transition_in", "MUSIC", "", "树枝带着变色龙上来，从游戏一开始就放" ),
                new JadeEffectInfo("select_in", "MUSIC", "", "选项出现，从进画面瞬间开始" ),
                new JadeEffectInfo("touch_down_14", "SOUND", "/audio/effect/touch_down_14.mp3", "点击下面的选项" ),
                new JadeEffectInfo("jump_right_answer", "MUSIC", "", "点击正确答案后起跳，从变色龙有横向位移的瞬间开始放" ),
                new JadeEffectInfo("stone_1", "MUSIC", "/audio/effect/stone_1.mp3", "镜头向上" ),
                new JadeEffectInfo("jump_worse_answer", "MUSIC", "", "点击错误答案后起跳，从变色龙有横向位移的瞬间开始放" ),
                new JadeEffectInfo("fall_to", "MUSIC", "", "复活之后掉下来，掉到台子上开始放" ),
                new JadeEffectInfo("end", "MUSIC", "", "结束动画：变色龙爪子开始动" ),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "" ),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "" ),
        };
    }
}
