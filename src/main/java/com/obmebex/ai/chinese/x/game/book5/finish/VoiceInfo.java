/*
 * Builds the voice table for the same giraffe game. The constructor fills the inherited data field
 * with keyed JadeVoiceInfo entries: first the narration sentences (opening, instruction,
 * encouragement, praise, finish), then four direction words.
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 语音配置
 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Only the four direction entries give an mp3 path. Their keys are the Chinese words for
        // up, down, left and right, matching the arrow keys the instruction line mentions.
        this.data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "长颈鹿肚子饿了，它很想吃树上的苹果", "", ""),
                new JadeVoiceInfo("v_1", "", "点一点上下左右的按键，帮长颈鹿头转转头，吃到苹果吧", "", ""),
                new JadeVoiceInfo("v_encourage_1", "", "长颈鹿好饿，快点帮它吃到苹果吧", "", ""),
                new JadeVoiceInfo("v_encourage_2", "", "加快速度，长颈鹿看着苹果都要流口水了！", "", ""),

                new JadeVoiceInfo("v_right_1", "", "苹果好好吃呀", "", ""),
                new JadeVoiceInfo("v_right_2", "", "看，长颈鹿好开心呀", "", ""),
                new JadeVoiceInfo("v_right_3", "", "吃到了，超棒", "", ""),

                new JadeVoiceInfo("v_finish", "", "谢谢你，长颈鹿吃到了6个苹果，它好满足呀！", "", ""),
                // 转头键的语音--指令语音
                new JadeVoiceInfo("上", "/audio/voice/word/上.mp3", "", "", ""),
                new JadeVoiceInfo("下", "/audio/voice/word/下.mp3", "", "", ""),
                new JadeVoiceInfo("左", "/audio/voice/word/左.mp3", "", "", ""),
                new JadeVoiceInfo("右", "/audio/voice/word/右.mp3", "", "", "")
        };
    }
}
