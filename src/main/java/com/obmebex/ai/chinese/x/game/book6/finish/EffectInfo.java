/*
 * Lists the game's audio effects, with a key, a type ("MUSIC" or "SOUND"), an asset path and a cue
 * note for each. The keys are the names Book6FinishWorld passes to playMusic, playSound,
 * playEffect and playSoundLoop. gosh_1 is the only SOUND entry, and transition_in, come_up_bird
 * and transition_out have empty paths.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		super();

		data = new JadeEffectInfo[] {
			new JadeEffectInfo( "bgm_6", "MUSIC", "/audio/bgm/bgm_6.mp3", "" ),
			new JadeEffectInfo( "transition_in", "MUSIC", "", "动画入场，从第一个汉字泡泡出现开始" ),
			new JadeEffectInfo( "come_up_bird", "MUSIC", "", "小鸟出现，入场音效放完就开始放" ),
			new JadeEffectInfo( "fly", "MUSIC", "/audio/effect/fly_1.mp3", "入场音效放完就开始放，直到小鸟飞出去（循环）" ),
			new JadeEffectInfo( "countdown", "MUSIC", "/audio/effect/countdown_1.mp3", "倒计时" ),
			new JadeEffectInfo( "gosh_1", "SOUND", "/audio/effect/gosh_1.mp3", "小鸟在树上撞晕" ),
			new JadeEffectInfo( "star", "MUSIC", "/audio/effect/star_10.mp3", "小鸟冲破汉字泡泡" ),
			new JadeEffectInfo( "gosh_2", "MUSIC", "/audio/effect/gosh_2.mp3", "小鸟在云里面晕，从进入云层开始放" ),
			new JadeEffectInfo( "transition_out", "MUSIC", "", "小鸟飞出画面" ),
			new JadeEffectInfo( "celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "" ),
			new JadeEffectInfo( "rank", "MUSIC", "/audio/effect/rank_1.mp3", "等级动画" ),
			new JadeEffectInfo( "reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "" ),
		};
	}

}
