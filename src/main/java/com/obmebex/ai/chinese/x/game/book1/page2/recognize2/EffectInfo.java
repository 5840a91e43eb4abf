/*
 * Lists the sound effects used by this game, each with a key, a type of MUSIC or SOUND, an
 * optional audio path and a description. The World plays the MUSIC keys through playEffect, while
 * the two SOUND entries, pump and deflation, are fetched with asset.getSound and looped.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
	
	{
		data = new JadeEffectInfo[] {
		        new JadeEffectInfo("inflatable_tube", "MUSIC", "", "拿出充气管"),
		        new JadeEffectInfo("machine", "MUSIC", "", "带有题目的机器出现"),
		        new JadeEffectInfo("balloon", "MUSIC", "", "气球和气嘴接上"),
		        new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_2.mp3", "按下按钮"),
		        new JadeEffectInfo("pump", "SOUND", "", "打气（一个周期）"),
		        new JadeEffectInfo("touch_up", "MUSIC", "", "抬起按钮"),
		        new JadeEffectInfo("deflation", "SOUND", "", "放气"),
		        new JadeEffectInfo("fly_away", "MUSIC", "/audio/effect/fly_away_2.mp3", "气球从气嘴离开并飞走"),
		};
	}
}
