/*
 * Lists the page-one scene sounds: the bgm started by the scene world, and the word_board effect
 * the teach world plays when the board leaves.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		data = new JadeEffectInfo[] {
				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_13.mp3", ""), // bgm
				
				// ====================== word board
				new JadeEffectInfo("word_board", "MUSIC", "/audio/effect/word_board_1.mp3", ""),
		};
	}
}
