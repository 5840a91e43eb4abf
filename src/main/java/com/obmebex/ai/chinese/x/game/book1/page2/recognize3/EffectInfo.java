/*
 * Registers the sound effects by name. The world plays balloon_in when spawning starts, one of the
 * four explosion sounds picked at random on a correct pop, and fly_away on a wrong tap.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        super();

        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("balloon_in", "MUSIC", "", "第一个气球开始出现"),
                new JadeEffectInfo("balloon_explosion_1", "MUSIC", "/audio/effect/balloon_explosion_1.mp3", "气球爆炸1（随机）"),
                new JadeEffectInfo("balloon_explosion_2", "MUSIC", "/audio/effect/balloon_explosion_2.mp3", "气球爆炸2（随机）"),
                new JadeEffectInfo("balloon_explosion_3", "MUSIC", "/audio/effect/balloon_explosion_3.mp3", "气球爆炸3（随机）"),
                new JadeEffectInfo("balloon_explosion_4", "MUSIC", "/audio/effect/balloon_explosion_4.mp3", "气球爆炸4（随机）"),
                new JadeEffectInfo("fly_away", "SOUND", "/audio/effect/fly_away_1.mp3", ""),
        };
    }
}
