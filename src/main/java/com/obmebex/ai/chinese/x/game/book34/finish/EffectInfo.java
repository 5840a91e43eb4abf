/*
 * Registers the sound effects and the background music under the keys that Book34FinishWorld
 * passes to playEffect and playMusic.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
	public EffectInfo() {
		// Each entry holds a key, a kind string ("MUSIC" or "SOUND"), an audio path and a note
		// saying when it plays. Some entries have an empty path.
		data = new JadeEffectInfo[]{
			new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_2.mp3", ""),
            new JadeEffectInfo("scene_in", "MUSIC", "", "木板，地鼠入场"),
            new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "选项出现"),
            new JadeEffectInfo("come_up_10", "MUSIC", "/audio/effect/come_up_10.mp3", "倒计时出现"),
            new JadeEffectInfo("touch_down_8", "SOUND", "/audio/effect/touch_down_8.mp3", "点击选项"),
            new JadeEffectInfo("cloud_dismiss", "MUSIC", "", "答错，掉进车里云朵消失"),
            new JadeEffectInfo("star_2", "MUSIC", "/audio/effect/star_2.mp3", "转到对的角度音效"),
            new JadeEffectInfo("cloud_put", "MUSIC", "", "答对，掉进车里放着"),
            new JadeEffectInfo("star_4", "MUSIC", "/audio/effect/star_4.mp3", "一个车的放满，车发光并消失"),
            new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "放满的笼子下去，在出现一个笼子"),
            new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
            new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
            new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "")
        };
	}
}
