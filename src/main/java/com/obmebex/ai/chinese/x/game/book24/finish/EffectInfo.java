/*
 * Lists the effect entries that Book24FinishWorld and EntityMatchListener refer to by name through
 * playMusic, playSound and playEffect. Each entry gives a key, a kind (MUSIC or SOUND), an audio
 * path and a description, and fall_to_8 is the only SOUND entry.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Keys must match the names used in the game code: bgm in markEntitiesReady, paper_3 in
        // onDown, right_answer_4 and wrong_answer_3 in the answer step, and end in EndingStep.
        // Voice keys such as v_opening and the word voices are not in this table.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo(
                        "bgm",
                        "MUSIC",
                        "/audio/bgm/bgm_18.mp3",
                        ""
                ),
                new JadeEffectInfo(
                        "leaf_1",
                        "MUSIC",
                        "/audio/effect/leaf_1.mp3",
                        "叶子从上面落到地上"
                ),
                new JadeEffectInfo(
                        "fall_to_8",
                        "SOUND",
                        "/audio/effect/fall_to_8.mp3",
                        "已左边为标准，出现一排铁锹"
                ),
                new JadeEffectInfo(
                        "paper_3",
                        "MUSIC",
                        "/audio/effect/paper_3.mp3",
                        "点击叶子并移动到铁锹上"
                ),
                new JadeEffectInfo(
                        "wrong_answer_3",
                        "MUSIC",
                        "/audio/effect/wrong_answer_3.mp3",
                        "移动叶子到错误位置，摇晃并返回原处"
                ),
                new JadeEffectInfo(
                        "right_answer_4",
                        "MUSIC",
                        "/audio/effect/right_answer_4.mp3",
                        "移动叶子到正确的铁锹上，铁锹移开"
                ),
                new JadeEffectInfo(
                        "come_up_6",
                        "MUSIC",
                        "/audio/effect/come_up_6.mp3",
                        "计时器下来"
                ),
                new JadeEffectInfo(
                        "end",
                        "MUSIC",
                        "",
                        "结束动画，从铁锹从上面掉下来开始"
                ),
                new JadeEffectInfo(
                        "reach_progress",
                        "MUSIC",
                        "/audio/effect/reach_progress.mp3",
                        ""
                )
        };
    }
}
