/*
 * Sound table for the finish game: each entry gives a key, a kind, a path under /audio and a
 * description that repeats the Chinese comment above it. The events named run from the calculator
 * and visitors appearing, through key presses, right and wrong answers and tickets coming out, to
 * the progress bar being reached.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		super();
		// button_1 and paper_6 are SOUND and the other twelve are MUSIC. The four celebrate
		// entries share one description, which marks them as a set to pick from at random once the
		// visitors hold tickets. bgm and reach_progress have empty descriptions.
		data = new JadeEffectInfo[] {
				//背景音乐
				new JadeEffectInfo ("bgm","MUSIC","/audio/bgm/bgm_2.mp3",""),
				//计算器出现
				new JadeEffectInfo ("come_up_11","MUSIC","/audio/effect/come_up_11.mp3","计算器出现"),
				//游客出现
				new JadeEffectInfo ("come_up_16","MUSIC","/audio/effect/come_up_16.mp3","游客出现"),
				//计算器上出现题目
				new JadeEffectInfo ("star_4","MUSIC","/audio/effect/star_4.mp3","计算器上出现题目"),
				//点击键盘
				new JadeEffectInfo ("button_1","SOUND","/audio/effect/button_1.mp3","点击键盘"),
				//点击错误答案：屏幕上出现哭脸
				new JadeEffectInfo ("wrong_answer_3","MUSIC","/audio/effect/wrong_answer_3.mp3","点击错误答案：屏幕上出现哭脸"),
				//点击正确答案：屏幕上出现笑脸
				new JadeEffectInfo ("right_answer_2","MUSIC","/audio/effect/right_answer_2.mp3","点击正确答案：屏幕上出现笑脸"),
				//门票出来
				new JadeEffectInfo ("paper_6","SOUND","/audio/effect/paper_6.mp3","门票出来"),
				//门票移动到游客的手里
				new JadeEffectInfo ("come_up_17","MUSIC","/audio/effect/come_up_17.mp3","门票移动到游客的手里"),
				//游客们拿到门票后（随机）
				new JadeEffectInfo ("celebrate_1","MUSIC","/audio/effect/celebrate_1.mp3","游客们拿到门票后（随机）"),
				new JadeEffectInfo ("celebrate_2","MUSIC","/audio/effect/celebrate_2.mp3","游客们拿到门票后（随机）"),
				new JadeEffectInfo ("celebrate_4","MUSIC","/audio/effect/celebrate_4.mp3","游客们拿到门票后（随机）"),
				new JadeEffectInfo ("celebrate_5","MUSIC","/audio/effect/celebrate_5.mp3","游客们拿到门票后（随机）"),
				//进度条到达
				new JadeEffectInfo ("reach_progress","MUSIC","/audio/effect/reach_progress.mp3",""),
				
		};
	}
	
}
