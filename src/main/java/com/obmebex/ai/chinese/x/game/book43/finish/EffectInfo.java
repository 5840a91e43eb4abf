/*
 * Sound-effect table for the book43 finish game: each entry gives an effect name, its type, an
 * audio path and a Chinese description.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		// The first field is the key passed to playSound; TouchInputListener, for example, plays
		// shoot_4 on every shot. Every entry here is typed MUSIC, including the short effects.
		data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm","MUSIC","/audio/bgm/bgm_9.mp3","")
                // 大炮出现
                ,new JadeEffectInfo("come_up","MUSIC","","大炮出现")
                // 发射炮弹
                ,new JadeEffectInfo("shoot_4","MUSIC","/audio/effect/shoot_4.mp3","大炮发射")
                // 正确的汉字泡泡
                ,new JadeEffectInfo("star_11","MUSIC","/audio/effect/star_11.mp3","正确的汉字泡泡炸开消失")
                // 错误的汉字泡泡挤到中间
                ,new JadeEffectInfo("wrong_answer_10","MUSIC","/audio/effect/wrong_answer_10.mp3","错误的汉字泡泡挤到中间")
                // 装弹
                ,new JadeEffectInfo("reload","MUSIC","","装弹")
                // 倒计时计数
                ,new JadeEffectInfo("countdown_1","MUSIC","/audio/effect/countdown_1.mp3","")
                // 奖牌
                ,new JadeEffectInfo("rank_1","MUSIC","/audio/effect/rank_1.mp3","")
                // 达到进度
                ,new JadeEffectInfo("reach_progress","MUSIC","/audio/effect/reach_progress.mp3","")
        };
	}
}
