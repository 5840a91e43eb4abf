/*
 * Registers by name the sound effects and music that the world's playEffect and playMusic calls
 * look up, such as bgm, hit_2 and countdown_1. Each entry gives a type, an asset path and a note
 * on when it plays. Entries with an empty path have no audio file here.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_34.mp3", ""),
                new JadeEffectInfo("ball_down", "MUSIC", "", "球从上面落下来，从开始掉落开始放"),
                new JadeEffectInfo("hit_2", "MUSIC", "/audio/effect/hit_2.mp3", "踢球，球碰到机器人或者小孩，碰到一次放一次"),
                new JadeEffectInfo("goal_post", "MUSIC", "", "球碰到球门立柱，碰到一次放一次"),
                new JadeEffectInfo("goal_child", "MUSIC", "", "球进机器人的球门，比分变化的时候开始放"),
                new JadeEffectInfo("goal_robot", "MUSIC", "", "球进小孩子的球门，比分变化的时候开始放"),
                new JadeEffectInfo("winner_robot", "MUSIC", "", "机器人获胜，从winner出现的瞬间开始放"),
                new JadeEffectInfo("winner_child", "MUSIC", "", "小孩子获胜，从winner出现的瞬间开始放"),
                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", "")
        };
    }
}
