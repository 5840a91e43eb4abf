/*
 * Registers the voices that Book34FinishWorld passes to playVoice and playAll: the opening, rules,
 * hint and finish prompts, and one clip per word.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
	public VoiceInfo() {
		// The eight word entries use the same strings as WORDS, so dropCloudIntoBasket can play a
		// basket's word directly. The prompt entries have an empty path and carry their text in
		// the third field.
		data = new JadeVoiceInfo[]{
            new JadeVoiceInfo("v_opening", "", "我们来做个收集云朵的小游戏吧", "", ""),
            new JadeVoiceInfo("v_1", "", "点一点云朵上的字，把它们转到正确的角度，就能收进箱子里了", "", "放对了字报一下语音"),
            new JadeVoiceInfo("v_1_hint_1", "", "加快速度哦，还有很多云朵等你来收集", "", "中间时不时放一下"),
            new JadeVoiceInfo("v_1_hint_2", "", "加快手速，你就是收集小达人", "", "中间时不时放一下"),
            new JadeVoiceInfo("v_finish", "", "好棒呀，你把这些云朵都收集起来了，超级整洁的", "", ""),
            new JadeVoiceInfo("v_finish_fail", "", "没关系的，下次继续努力，收集更多云朵吧", "", ""),
            new JadeVoiceInfo("兔", "/audio/voice/word/兔.mp3", "", "", ""),
            new JadeVoiceInfo("变", "/audio/voice/word/变.mp3", "", "", ""),
            new JadeVoiceInfo("吃", "/audio/voice/word/吃.mp3", "", "", ""),
            new JadeVoiceInfo("成", "/audio/voice/word/成.mp3", "", "", ""),
            new JadeVoiceInfo("打", "/audio/voice/word/打.mp3", "", "", ""),
            new JadeVoiceInfo("放", "/audio/voice/word/放.mp3", "", "", ""),
            new JadeVoiceInfo("点", "/audio/voice/word/点.mp3", "", "", ""),
            new JadeVoiceInfo("雷", "/audio/voice/word/雷.mp3", "", "", ""),
		};
	}
}
