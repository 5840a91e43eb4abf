/*
 * Lists the picker's sound effects by key. UiModeWorld plays animation and star_1 during the
 * intro, with star_1 looped. It plays click_1, click_3, click_4 and click_5 when a mode is
 * pressed.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
	public EffectInfo() {
		data = new JadeEffectInfo[] {
			new JadeEffectInfo("animation", "MUSIC", "", "从书开始掉下来开始放"),
			new JadeEffectInfo("star_1", "MUSIC", "/audio/effect/star_1.mp3", "书打开开始发光，循环"),
			new JadeEffectInfo("click_1", "MUSIC", "", "点击下方小怪物"),
			new JadeEffectInfo("click_2", "MUSIC", "", "点击下方小怪物"),
			new JadeEffectInfo("click_3", "MUSIC", "", "点击下方小怪物"),
			new JadeEffectInfo("click_4", "MUSIC", "", "点击下方小怪物"),
			new JadeEffectInfo("click_5", "MUSIC", "", "点击下方小怪物"),
		};
	}
}
