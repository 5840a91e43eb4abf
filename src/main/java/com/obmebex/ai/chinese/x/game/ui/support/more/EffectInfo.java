/*
 * Registers the screen's background music "bgm", which the world starts after show, and the
 * "click_1" sound played on each tap.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		data = new JadeEffectInfo[]{
				// 音乐配置
				new JadeEffectInfo("bgm", "MUSIC", "bgm_72.mp3", "", "", ""),

				// 音效配置
				new JadeEffectInfo("click_1", "SOUND", "//aichinese/sound/click.mp3"),

		};
	}
}
