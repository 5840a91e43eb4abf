/*
 * Maps the five effect names the world plays to audio files, each with a MUSIC or SOUND type and a
 * note on the moment it accompanies.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	{
		// word_board_1 and word_board_2 play as the board comes in and goes out; touch_down_1,
		// correct_location_1 and bubble_4 play on a word press, a correct placement and the finish
		// bounce.
		data = new JadeEffectInfo[] {
				new JadeEffectInfo("word_board_1", "MUSIC", "/audio/effect/word_board_1.mp3", "小怪物拖着黑板上来"), 
				new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击汉字"), 
				new JadeEffectInfo("correct_location_1", "SOUND", "/audio/effect/correct_location_1.mp3", "汉字交换位置成功，下面出现灯光"), 
				new JadeEffectInfo("bubble_4", "SOUND", "/audio/effect/bubble_4.mp3", "汉字跳起来"), 
				new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "小怪物把黑板拉下去"), 

		};
	}

}
