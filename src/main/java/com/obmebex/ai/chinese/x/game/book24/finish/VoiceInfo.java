/*
 * Lists the voice clips for a leaf-sorting game: an opening prompt, then an instruction, a
 * wrong-answer hint and a finish line for each of two rounds, a closing line, and one recorded
 * clip per character.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 音效素材信息.
 */
public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo () {
		// Prompt entries carry their spoken text in the third argument and leave the path empty,
		// while character entries carry a path under /audio/voice/word/ and no text; v_1 alone
		// fills the fifth argument. The keys 绿 and 黄 each appear twice with identical arguments.
		data = new JadeVoiceInfo[] {
			new JadeVoiceInfo("v_opening","","我们一起来扫叶子吧。","",""),
			new JadeVoiceInfo("v_1","","根据叶子上的字，把他们放进对应的簸箕里面","","选对了，报一下字"),
			new JadeVoiceInfo("v_1_wrong","","不对哦，再仔细看一看","",""),
			new JadeVoiceInfo("v_1_finish","","落叶都扫进簸箕里面了，真干净。","",""),
			new JadeVoiceInfo("v_2","","再来一次，根据叶子的颜色，把他们放进对应的簸箕里面","",""),
			new JadeVoiceInfo("v_2_wrong","","不对哦，再试一试","",""),
			new JadeVoiceInfo("v_2_finish","","叶子都收集起来了，真不错","",""),
			new JadeVoiceInfo("v_finish","","时间到了，你完成的很好。一级棒！","",""),
			new JadeVoiceInfo("冬","/audio/voice/word/冬.mp3","","",""),
			new JadeVoiceInfo("叶","/audio/voice/word/叶.mp3","","",""),
			new JadeVoiceInfo("秋","/audio/voice/word/秋.mp3","","",""),
			new JadeVoiceInfo("等","/audio/voice/word/等.mp3","","",""),
			new JadeVoiceInfo("绿","/audio/voice/word/绿.mp3","","",""),
			new JadeVoiceInfo("黄","/audio/voice/word/黄.mp3","","",""),
			new JadeVoiceInfo("白","/audio/voice/word/白.mp3","","",""),
			new JadeVoiceInfo("红","/audio/voice/word/红.mp3","","",""),
			new JadeVoiceInfo("绿","/audio/voice/word/绿.mp3","","",""),
			new JadeVoiceInfo("蓝","/audio/voice/word/蓝.mp3","","",""),
			new JadeVoiceInfo("黄","/audio/voice/word/黄.mp3","","",""),
			new JadeVoiceInfo("黑","/audio/voice/word/黑.mp3","","",""),
		};
	}

}
