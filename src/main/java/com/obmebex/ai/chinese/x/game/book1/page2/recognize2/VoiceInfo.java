/*
 * Maps voice keys to their spoken prompt text. The World plays v_opening, v_1, v_3, v_4 and
 * v_finish at fixed stages, and v_2 only when a released dial lands above the high threshold.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
	
	{
		data = new JadeVoiceInfo[] {
		        new JadeVoiceInfo("v_opening", "", "我们还需要再多点气球哦，来用打气筒给气球充气吧。", "", ""),
		        new JadeVoiceInfo("v_1", "", "按住写着“大”字的按钮不要松开，就可以给气球充气了。", "", ""),
		        new JadeVoiceInfo("v_2", "", "天哪，太大了，气球要爆炸了。按住写着“小”字的按钮，给气球放掉一点气吧。注意看哦，指针指在红色小三角的时候，气球的大小就正好了。", "", ""),
		        new JadeVoiceInfo("v_3", "", "气球充好了，我们再多充几个吧。", "", ""),
		        new JadeVoiceInfo("v_4", "", "最后一次", "", ""),
		        new JadeVoiceInfo("v_finish", "", "气球都充好气了，真不错！", "", ""),
		};
	}
}
