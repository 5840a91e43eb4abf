/*
 * Lists the scene's sound effects by key, kind and path; the world plays bgm when it starts.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		data = new JadeEffectInfo[] {
				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_24.mp3", ""),

				// 音效
				new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", "")

		};
	}
	
}
