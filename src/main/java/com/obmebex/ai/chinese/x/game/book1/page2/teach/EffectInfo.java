/*
 * Teach sound table; both keys are played through playEffect by the teach world, and neither entry
 * gives a path.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("take_clothes", "MUSIC", "", "从旁边拿起衣服"),
                new JadeEffectInfo("animation", "MUSIC", "", "长动画")
        };
    }
}
