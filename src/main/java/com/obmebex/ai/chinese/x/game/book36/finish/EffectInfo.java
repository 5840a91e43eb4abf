/*
 * Declares the finish game's audio effects by key. Each entry gives a key, a MUSIC or SOUND type,
 * a file path and a note describing when it plays. Entries with an empty path give no file here.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	{
		// These keys match the names passed to playMusic and playSound in Book36FinishWorld, such
		// as bgm, balloon_fly and reach_progress.
		data = new JadeEffectInfo[]{
				// 背景音乐
				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_9.mp3", ""),
				new JadeEffectInfo("balloon_in", "MUSIC", "", "气球进场，注意落地的位置对齐"),
				new JadeEffectInfo("word_in", "SOUND", "", "字入场"),
				new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "选中字"),
				new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3", "选错，字晃动"),
				new JadeEffectInfo("word_right", "MUSIC", "", "放对了，字放进气球"),
				new JadeEffectInfo("balloon_fly", "MUSIC", "", "气球飞走"),
				new JadeEffectInfo("come_up_10", "SOUND", "/audio/effect/come_up_10.mp3", "字掉下去（根据剩余字决定次数）"),
				new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器出现"),
				new JadeEffectInfo("star_7", "MUSIC", "/audio/effect/star_7.mp3", "答对之后计分板加1"),
				new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
				new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "")
		};
	}
}
