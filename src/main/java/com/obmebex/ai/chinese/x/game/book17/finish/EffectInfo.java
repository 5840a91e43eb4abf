/*
 * Fills the inherited data array with this game's sound-effect table. Each JadeEffectInfo pairs a
 * key with the MUSIC type, an audio path and a Chinese note saying when the sound plays.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Assigning this.data in the constructor gives each new EffectInfo its own array. The
        // notes describe the round's order: characters rise from below, monsters drop in from
        // above and move, a wrong tap makes them all jump, then they fall back, a right tap lights
        // up, and finally the characters fall away.
        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm","MUSIC","/audio/bgm/bgm_1.mp3",""),
                new JadeEffectInfo("transition_in","MUSIC","","游戏进场"),
                new JadeEffectInfo("come_up_12","MUSIC","/audio/effect/come_up_12.mp3","汉字从下面出现"),
                new JadeEffectInfo("come_up_13","MUSIC","/audio/effect/come_up_13.mp3","小怪物从上面出现"),
                new JadeEffectInfo("move_place_1","MUSIC","/audio/effect/move_place_1.mp3","小怪物移动位置"),
                new JadeEffectInfo("wrong_answer_6","MUSIC","/audio/effect/wrong_answer_6.mp3","点击错误的小怪物"),
                new JadeEffectInfo("fly_2","MUSIC","/audio/effect/fly_2.mp3","答错之后小怪物全都跳起来"),
                new JadeEffectInfo("move_cloth_2","MUSIC","/audio/effect/move_cloth_2.mp3","小怪物落下来"),
                new JadeEffectInfo("light_1","MUSIC","/audio/effect/light_1.mp3","点击正确的怪物，灯亮起来"),
                new JadeEffectInfo("fly_away_1","MUSIC","/audio/effect/fly_away_1.mp3","最后汉字掉下去"),
                new JadeEffectInfo("celebrate_1","MUSIC","/audio/effect/celebrate_1.mp3",""),
                new JadeEffectInfo("rank_1","MUSIC","/audio/effect/rank_1.mp3",""),
                new JadeEffectInfo("reach_progress","MUSIC","/audio/effect/reach_progress.mp3","")
        };
    }
}
