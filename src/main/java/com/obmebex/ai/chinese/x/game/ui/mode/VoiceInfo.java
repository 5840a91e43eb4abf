/*
 * Pairs voice keys with the Chinese phrase for each option. UiModeWorld plays v_start, v_quiz,
 * v_finish or v_family before it opens that mode.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
	public VoiceInfo() {
		data = new JadeVoiceInfo[] {
			new JadeVoiceInfo("v_restart", "", "从头开始读绘本", "", ""),
			new JadeVoiceInfo("v_resume", "", "继续读上次的绘本", "", ""),
			new JadeVoiceInfo("v_family", "", "亲子对战", "", ""),
			new JadeVoiceInfo("v_quiz", "", "测试题", "", ""),
			new JadeVoiceInfo("v_finish", "", "课后小游戏", "", ""),
			new JadeVoiceInfo("v_start", "", "读绘本", "", ""),
		};
	}
}
