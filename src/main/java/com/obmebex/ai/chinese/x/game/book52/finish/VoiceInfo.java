/*
 * Supplies the voice table for this game by filling the inherited data array with JadeVoiceInfo
 * entries, each named by its first argument. Seven named entries come first; they have an empty
 * second argument and text in the third, and two of them also carry text in the fifth. They are
 * followed by entries for single characters, each of which gives an mp3 path under
 * /audio/voice/word/ and leaves the text fields empty.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * The class adds no fields or methods of its own. Its only job is to fill data.
 */
public class VoiceInfo extends JadeVoiceInfo {
    {
        // An instance initializer runs on every construction, so each VoiceInfo builds its own new
        // array. The order of entries is exactly as written. The path for 都 has an extra suffix in
        // its file name, so a path cannot always be rebuilt from the character alone.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "我们来玩一个跑酷的小游戏吧", "", ""),
                new JadeVoiceInfo("v_1", "", "使用左右两个按键，帮我一路向前，吃到泡泡里的汉字吧。右边的按键可以让我跳起来，躲避障碍哦。", "", "碰到泡泡时候报一下字"),
                new JadeVoiceInfo("v_encourage_1", "", "加速加速，胜利在望", "", "random一下"),
                new JadeVoiceInfo("v_encourage_2", "", "加快手速，赢得胜利", "", ""),
                new JadeVoiceInfo("v_encourage_3", "", "快帮我跑起来，加油哦", "", ""),
                new JadeVoiceInfo("v_finish", "", "超级棒，你真是个跑酷小能手！", "", ""),
                new JadeVoiceInfo("v_fail", "", "这次没有跑完全程，不过别灰心，下次继续努力。", "", ""),

                new JadeVoiceInfo("字", "/audio/voice/word/字.mp3", "", "", ""),
                new JadeVoiceInfo("像", "/audio/voice/word/像.mp3", "", "", ""),
                new JadeVoiceInfo("什", "/audio/voice/word/什.mp3", "", "", ""),
                new JadeVoiceInfo("木", "/audio/voice/word/木.mp3", "", "", ""),
                new JadeVoiceInfo("火", "/audio/voice/word/火.mp3", "", "", ""),
                new JadeVoiceInfo("耳", "/audio/voice/word/耳.mp3", "", "", ""),
                new JadeVoiceInfo("么", "/audio/voice/word/么.mp3", "", "", ""),
                new JadeVoiceInfo("丛", "/audio/voice/word/丛.mp3", "", "", ""),
                new JadeVoiceInfo("到", "/audio/voice/word/到.mp3", "", "", ""),
                new JadeVoiceInfo("米", "/audio/voice/word/米.mp3", "", "", ""),
                new JadeVoiceInfo("迷", "/audio/voice/word/迷.mp3", "", "", ""),
                new JadeVoiceInfo("书", "/audio/voice/word/书.mp3", "", "", ""),
                new JadeVoiceInfo("跳", "/audio/voice/word/跳.mp3", "", "", ""),
                new JadeVoiceInfo("哪", "/audio/voice/word/哪.mp3", "", "", ""),
                new JadeVoiceInfo("亮", "/audio/voice/word/亮.mp3", "", "", ""),
                new JadeVoiceInfo("爱", "/audio/voice/word/爱.mp3", "", "", ""),
                new JadeVoiceInfo("树", "/audio/voice/word/树.mp3", "", "", ""),
                new JadeVoiceInfo("都", "/audio/voice/word/都_du1.mp3", "", "", ""),
                new JadeVoiceInfo("带", "/audio/voice/word/带.mp3", "", "", ""),
                new JadeVoiceInfo("是", "/audio/voice/word/是.mp3", "", "", ""),
        };
    }

}
