/*
 * Registers the voice lines played by id: the opening prompts, three encouragement lines picked at
 * random during play, and the success and failure closings. After them comes one entry per
 * question word, keyed by the character itself, because onRightAnswer plays the block's VALUE,
 * which comes from WORDS. A word added to WORDS needs a matching entry here.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                // 欢迎介绍
        		new JadeVoiceInfo("v_opening", "", "别踩影子哦","",""),
        		new JadeVoiceInfo("v_1", "", "从下往上，按顺序点中不带影子的汉字小方块。", "", "点对了，报一下汉字，错了给一个错误音效"),
        		new JadeVoiceInfo("v_encourage_1", "", "加油加油", "", ""),
                new JadeVoiceInfo("v_encourage_2", "", "加快手速，赢得胜利。", "", ""),
                new JadeVoiceInfo("v_encourage_3", "", "要加快速度哦，加油", "", ""),
                new JadeVoiceInfo("v_finish", "", "超棒的，你的速度很快哦", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "没关系的，下次继续努力吧", "", ""),
                
                new JadeVoiceInfo("关", "/audio/voice/word/关.mp3", "", "", ""),
                new JadeVoiceInfo("向", "/audio/voice/word/向.mp3", "", "", ""),
                new JadeVoiceInfo("巨", "/audio/voice/word/巨.mp3", "", "", ""),
                new JadeVoiceInfo("影", "/audio/voice/word/影.mp3", "", "", ""),
                new JadeVoiceInfo("矮", "/audio/voice/word/矮.mp3", "", "", ""),
                new JadeVoiceInfo("还", "/audio/voice/word/还_hai2.mp3", "", "", ""),
                };
    }

}
