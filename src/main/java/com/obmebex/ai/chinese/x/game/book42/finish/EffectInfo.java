/*
 * Registers the sound effects that Book42FinishWorld plays by id through playEffect and playMusic.
 * Each entry holds an id, the type string "MUSIC", an audio path and a note on the moment it
 * accompanies. The ids must match those calls exactly, as bgm, rise_up and right_answer_8 do.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        /* 在此加入音效 */
    	data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_28.mp3", ""),
                new JadeEffectInfo("come_up_25", "MUSIC", "/audio/effect/come_up_25.mp3", "窗口从下面上来"),
                new JadeEffectInfo("heart_in", "MUSIC", "", "血量小红心开始出现"),
                new JadeEffectInfo("wrong_answer_9", "MUSIC", "/audio/effect/wrong_answer_9.mp3", "点击错误答案"),
                new JadeEffectInfo("rise_up", "MUSIC", "", "错误的一排又升起来"),
                new JadeEffectInfo("right_answer_8", "MUSIC", "/audio/effect/right_answer_8.mp3", "点击正确答案"),
                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", "倒计时"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""), };
    }

}
