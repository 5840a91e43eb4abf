/*
 * Voice table for the book43 finish game. The prompts v_opening through v_finish_fail carry
 * Chinese text, and the five character voices are keyed by the character itself and point at word
 * audio files matching the ball images in AssetInfo.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		// The last field of v_1 notes that the character's voice should play when three balls
		// clear together.
		data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening","","我们来玩一个弹珠爆炸的小游戏吧","","")
                ,new JadeVoiceInfo("v_1","","按住小熊的头来发射弹珠，还可以自由转动来改变方向哦，只要有三个相同字的弹珠连在一起就会爆炸，你就可以得分啦。","","三个一起消除的时候报一下字的语音")
                ,new JadeVoiceInfo("v_encourage_1","","弹珠越积越多了，要加快手速哦","","")
                ,new JadeVoiceInfo("v_encourage_2","","加油哦，你玩的越来越好了","","")
                ,new JadeVoiceInfo("v_finish","","超棒的，你真是个眼疾手快的小朋友。","","")
                ,new JadeVoiceInfo("v_finish_fail","","没关系的，你下次一定会玩的更好","","")
                // 汉字语音
                ,new JadeVoiceInfo("中","/audio/voice/word/中_zhong4.mp3","","","")
                ,new JadeVoiceInfo("仗","/audio/voice/word/仗.mp3","","","")
                ,new JadeVoiceInfo("始","/audio/voice/word/始.mp3","","","")
                ,new JadeVoiceInfo("物","/audio/voice/word/物.mp3","","","")
                ,new JadeVoiceInfo("组","/audio/voice/word/组.mp3","","","")

		};
	}
}
