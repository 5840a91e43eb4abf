/*
 * Builds the effect table for the book28 finish game: the constructor fills the inherited data
 * array with JadeEffectInfo rows, each holding a lookup key, a playback kind, an audio path and a
 * short note in Chinese.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	/**
	 * Each new EffectInfo gets a fresh array with the same 32 rows, in the order listed.
	 */
	public EffectInfo() {

		data = new JadeEffectInfo[] {

				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_2.mp3", ""),
				new JadeEffectInfo("animation", "MUSIC", "", "进场动画"),
				new JadeEffectInfo("horse_1", "MUSIC", "", "小马从上面掉下来"),
				new JadeEffectInfo("wood_3", "MUSIC", "/audio/effect/wood_3.mp3", "画板和题板出现"),
				new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击下方题板上的选项"),
				new JadeEffectInfo("wrong_answer_3", "SOUND", "/audio/effect/wrong_answer_3.mp3", "错误答案摇一摇"),
				new JadeEffectInfo("star_4", "MUSIC", "/audio/effect/star_4.mp3", "正确答案到题板上开始变大"),
				new JadeEffectInfo("horse_2", "MUSIC", "", "正确答案之后小马动画"),
				new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "画板和题板移走"),
				new JadeEffectInfo("draw_1", "MUSIC", "", "画板和画笔从上面掉下来"),
				new JadeEffectInfo("draw_2", "MUSIC", "", "正确答案之后画板和画笔动画"),
				new JadeEffectInfo("dog_1", "MUSIC", "", "小狗从上面掉下来"),
				new JadeEffectInfo("dog_2", "MUSIC", "", "正确答案之后小狗动画"),
				new JadeEffectInfo("goose_1", "MUSIC", "", "鹅从上面掉下来"),
				new JadeEffectInfo("goose_2", "MUSIC", "", "正确答案之后鹅动画"),
				new JadeEffectInfo("bed_1", "MUSIC", "", "床从上面掉下来"),
				new JadeEffectInfo("bed_2", "MUSIC", "", "正确答案之后床动画"),
				new JadeEffectInfo("pen_1.mp3", "MUSIC", "", "笔筒从上面掉下来"),
				new JadeEffectInfo("pen_2.mp3", "MUSIC", "", "正确答案之后笔筒动画"),
				new JadeEffectInfo("chicken_1", "MUSIC", "", "母鸡从上面掉下来"),
				new JadeEffectInfo("chicken_2", "MUSIC", "", "正确答案之后母鸡动画"),
				new JadeEffectInfo("leaf_1", "MUSIC", "", "叶子从上面掉下来"),
				new JadeEffectInfo("leaf_2", "MUSIC", "", "正确答案之后叶子动画"),
				new JadeEffectInfo("book_1", "MUSIC", "", "书从上面掉下来"),
				new JadeEffectInfo("book_2", "MUSIC", "", "正确答案之后书动画"),
				new JadeEffectInfo("duck_1", "MUSIC", "", "鸭子从上面掉下来"),
				new JadeEffectInfo("duck_2", "MUSIC", "", "正确答案之后鸭子动画"),
				new JadeEffectInfo("study_1", "MUSIC", "", "小孩子从上面掉下来"),
				new JadeEffectInfo("study_2", "MUSIC", "", "正确答案之后小孩子动画"),

				new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),

				new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),

				new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

		};

	}

}
