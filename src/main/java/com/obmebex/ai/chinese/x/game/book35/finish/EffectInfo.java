/*
 * Lists the level's audio cues. Each entry gives a key, a channel kind of MUSIC or SOUND, an asset
 * path and a note. The world plays cues by key, such as playEffect("bag_in") or playMusic("bgm"),
 * so those keys must match the ones listed here.
 */
package com.obmebex.ai.chinese.x.game.book35.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	/**
	 * Fills the inherited data array; a cue's key must appear here to be found when played.
	 */
	public EffectInfo() {
		data = new JadeEffectInfo[] {
			new JadeEffectInfo("bgm","MUSIC","/audio/bgm/bgm_7.mp3",""),
			new JadeEffectInfo("paper_in","MUSIC","","纸飞机飞进来，场景入场"),
			new JadeEffectInfo("bag_in","MUSIC","","书包掉下来，从出现开始放"),
			new JadeEffectInfo("come_up_2","MUSIC","/audio/effect/come_up_2.mp3","选项出现"),
			new JadeEffectInfo("bag_open_mouth","MUSIC","","书包张嘴（入场和答错）"),
			new JadeEffectInfo("come_up_10","MUSIC","/audio/effect/come_up_10.mp3","进度条出现"),
			new JadeEffectInfo("touch_down_1","SOUND","/audio/effect/touch_down_1.mp3","点击选项"),
			new JadeEffectInfo("bubble_2","MUSIC","/audio/effect/bubble_2.mp3","错误音效"),
			new JadeEffectInfo("bag_eat","MUSIC","","书包吃东西，正确的到嘴里的时候开始播放,（随机）"),
			new JadeEffectInfo("bag_eat_1","MUSIC","","书包吃东西，正确的到嘴里的时候开始播放,（随机）"),
			new JadeEffectInfo("bag_eat_2","MUSIC","","书包吃东西，正确的到嘴里的时候开始播放,（随机）"),
			new JadeEffectInfo("bag_eat_3","MUSIC","","书包吃东西，正确的到嘴里的时候开始播放,（随机）"),
			new JadeEffectInfo("celebrate_1","MUSIC","/audio/effect/celebrate_1.mp3",""),
			new JadeEffectInfo("rank_1","MUSIC","/audio/effect/rank_1.mp3",""),
			new JadeEffectInfo("reach_progress","MUSIC","/audio/effect/reach_progress.mp3","")
		};
	}

}
