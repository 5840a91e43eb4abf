/*
 * Fills the inherited data array with the scene's voice entries. The spoken prompts, keyed v_…,
 * carry their Chinese script. Single-character and number clips carry only an audio path and are
 * keyed by the character or digit they voice.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		// v_finish_2 holds the template p1[number]p2 where other entries hold a file path, and its
		// script leaves a blank for the sweater count; the number clips keyed 1 to 9 fit that
		// slot, and 2 uses the file named 两. Notes ask for the matched character to be read aloud
		// and for the follow-up prompts and wrong-answer lines to be picked at random.
		data = new JadeVoiceInfo[] {
			new JadeVoiceInfo("v_opening","","看，小羊们的羊毛都长长了，我们可以把羊毛剪下来，做成保暖的毛衣。","",""),
			new JadeVoiceInfo("v_1","","看一看羊毛上的字，把两团写着相同汉字的羊毛放在一起，收集起来吧。","","放对了报一下字"),
			new JadeVoiceInfo("v_1_wrong","","不对哦，这两个字不一样，再试试","",""),
			new JadeVoiceInfo("v_next_1","","再来一次","","random一下"),
			new JadeVoiceInfo("v_next_2","","把羊毛上两个一样的字配成一对","",""),
			new JadeVoiceInfo("v_next_3","","把两团写着一样字的羊毛放在一起","",""),
			new JadeVoiceInfo("v_next_wrong_1","","不对哦，再试试","","第二次开始，random一下对错的反馈"),
			new JadeVoiceInfo("v_next_wrong_2","","这两个字不一样的，再仔细看一看","",""),
			new JadeVoiceInfo("v_next_wrong_3","","不太对哦，要把两团写着一样字的羊毛放在一起，再试试看。","",""),
			new JadeVoiceInfo("v_finish_1","","真不错，你收集到了好多羊毛。","",""),
			new JadeVoiceInfo("v_finish_1_fail","","很可惜，没有收集到羊毛，下次要加油哦。","",""),
			new JadeVoiceInfo("v_cloth","","接下来把收集到的羊毛放进机器里，做出保暖的毛衣吧","",""),
			new JadeVoiceInfo("v_finish_2","p1[number]p2","wow 好厉害呀，你做出了____件毛衣","",""),
			new JadeVoiceInfo("v_finish_2_more","","wow 好厉害呀，你做出了这么多毛衣","",""),
			new JadeVoiceInfo("胖","/audio/voice/word/胖.mp3","","",""),
			new JadeVoiceInfo("着","/audio/voice/word/着_zhe.mp3","","",""),
			new JadeVoiceInfo("剪","/audio/voice/word/剪.mp3","","",""),
			new JadeVoiceInfo("刀","/audio/voice/word/刀.mp3","","",""),
			new JadeVoiceInfo("毛","/audio/voice/word/毛.mp3","","",""),
			new JadeVoiceInfo("衣","/audio/voice/word/衣.mp3","","",""),
			new JadeVoiceInfo("再","/audio/voice/word/再.mp3","","",""),
			new JadeVoiceInfo("1","/audio/voice/number/1.mp3","","",""),
			new JadeVoiceInfo("2","/audio/voice/number/两.mp3","","",""),
			new JadeVoiceInfo("3","/audio/voice/number/3.mp3","","",""),
			new JadeVoiceInfo("4","/audio/voice/number/4.mp3","","",""),
			new JadeVoiceInfo("5","/audio/voice/number/5.mp3","","",""),
			new JadeVoiceInfo("6","/audio/voice/number/6.mp3","","",""),
			new JadeVoiceInfo("7","/audio/voice/number/7.mp3","","",""),
			new JadeVoiceInfo("8","/audio/voice/number/8.mp3","","",""),
			new JadeVoiceInfo("9","/audio/voice/number/9.mp3","","","")
		};
	}
}
