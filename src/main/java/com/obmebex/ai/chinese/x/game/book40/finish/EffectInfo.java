/*
 * Lists the game's sound entries, each pairing the id that Book40FinishWorld passes to playSound
 * or playMusic with a type, an audio path and a Chinese description.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Ids here must match those used in the world, such as bgm for the music and
        // reach_progress for the countdown end.
        this.data = new JadeEffectInfo[] {

                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_27.mp3", ""),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "倒计时条入场"),
                new JadeEffectInfo("actor_in", "MUSIC", "", "蚂蚁入场"),
                new JadeEffectInfo("star_1", "MUSIC", "/audio/effect/star_1.mp3", "屏幕文字出现"),
                new JadeEffectInfo("machine_select", "MUSIC", "", "选择了选项到屏幕上显示文字的合成音效"),
                new JadeEffectInfo("machine_twinkle", "MUSIC", "", "屏幕上文字闪烁"),
                new JadeEffectInfo("machine_wrong", "MUSIC", "", "答错，机器吐出错的东西"),
                new JadeEffectInfo("actor_wrong", "MUSIC", "", "答错，蚂蚁发出叫声"),
                new JadeEffectInfo("machine_right", "MUSIC", "", "答对，机器吐出对的东西"),
                new JadeEffectInfo("actor_right", "MUSIC", "", "答对，蚂蚁发出嘿声"),
                new JadeEffectInfo("actor_out", "MUSIC", "", "答对，蚂蚁走出去"),
                new JadeEffectInfo("end", "MUSIC", "", "结尾动画，从小蚂蚁进来开始放"),
                new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

        };
    }
}
